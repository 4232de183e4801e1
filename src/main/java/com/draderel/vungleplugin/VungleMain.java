/*
 * Bridges a Unity game to the Vungle publisher SDK. Unity code calls the public methods to
 * initialize the SDK, load and play ads and ask whether an ad is cached, and SDK events return as
 * UnitySendMessage calls to the "VungleAndroidReceiver" object. initialize must come first,
 * because its success callback both registers the ad event listener and creates the shared
 * AdConfig. playAd, playAdWithOptions and the sound methods all use that shared config.
 * playAdWithOptions parses a flat JSON object whose keys are AdConfigOptions names and applies
 * each recognised key to the config before playing.
 */
package com.draderel.vungleplugin;

import android.content.Context;

import com.unity3d.player.UnityPlayer;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class VungleMain
{
	private static final String TAG = "VungleBridge";
	/**
	 * Public so the caller can switch logcat output on; Log checks it on every call, so a change
	 * takes effect at once.
	 */
	public boolean enableDebugLogs = false;


	/**
	 * Name of the Unity GameObject that receives every callback; this name and the CALLBACK_
	 * method names below must match the object and methods on the Unity side.
	 */
	private final String VUNGLE_CALLBACK_RECEIVER_NAME = "VungleAndroidReceiver";
	private final String CALLBACK_onInitialized = "_callback_onInitialized";
	private final String CALLBACK_onVideoView = "_callback_onVideoView";
	private final String CALLBACK_onAdStart = "_callback_onAdStart";
	private final String CALLBACK_onCachedAdAvailable = "_callback_onCachedAdAvailable";
	private final String CALLBACK_onAdUnavailable = "_callback_onAdUnavailable";



	/**
	 * One AdConfig is shared by every play call. It is created only when initialization succeeds,
	 * and playAdWithOptions and setSoundEnabled change it in place, so options carry over to later
	 * plays. For example, after playAdWithOptions with {"setSoundEnabled":"false"}, a plain playAd
	 * also plays muted.
	 */
	private AdConfig overrideAdConfig = null;

	private Context context = null;
	final VunglePub vunglePub;
	/**
	 * Must run while UnityPlayer.currentActivity is set, because the application context is read
	 * from it here and later passed to init.
	 */
	public VungleMain()
	{
		Log("VungleMain started");
		vunglePub = VunglePub.getInstance();
		context = UnityPlayer.currentActivity.getApplicationContext();
	}

	private void Log( String msg)
	{
		if( enableDebugLogs)
			android.util.Log.i(TAG, msg);
	}
	public void initialize(String appId, String[] placementIDs)
	{
		Log("initialize with appId: " +  appId +", and the context is " + (context!=null?"not":"") + " null");
		// init reports its result asynchronously, and Unity learns the outcome only through the
		// _callback_onInitialized message with "true" or "false".
		vunglePub.init(context, appId, placementIDs, new VungleInitListener()
		{
			@Override
			public void onSuccess()
			{
				// Initialization has succeeded and SDK is ready to serve Ads
				Log("initialize was successful");
				// The event listener is attached only on success, so a failed init forwards no ad
				// events to Unity.
				vunglePub.clearAndSetEventListeners(vungleListener);
				// Until this runs the shared config is null. setSoundEnabled and isSoundEnabled
				// dereference it, so they depend on a successful initialize.
				overrideAdConfig = new AdConfig();
				UnityPlayer.UnitySendMessage(VUNGLE_CALLBACK_RECEIVER_NAME, CALLBACK_onInitialized, "true");

			}

			@Override
			public void onFailure(Throwable throwable)
			{
				// Initialization has failed and we should not attempt to load ads
				Log("initialize was unsuccessful");
				// On failure neither the listener nor the config is set up.
				UnityPlayer.UnitySendMessage(VUNGLE_CALLBACK_RECEIVER_NAME, CALLBACK_onInitialized, "false");
			}
		});
	}


	public void loadAd(String placementId)
	{
		Log("loadAd: " + placementId);
		// Loading only caches the ad; readiness is reported later through onAdAvailabilityUpdate
		// as _callback_onCachedAdAvailable.
		vunglePub.loadAd(placementId);
	}

	public void playAd(String placementId)
	{
		Log("playAd Without Options: " +  placementId);
		// Plays with whatever the shared config currently holds, including options left by earlier
		// playAdWithOptions or setSoundEnabled calls.
		vunglePub.playAd(placementId, overrideAdConfig);
	}

	public void playAdWithOptions(String placementId, String optionsData)
	{
		Log("playAdWithOptions. Placement: " +  placementId + " options: " + optionsData);

		// optionsData is a JSON object mapping AdConfigOptions names to values that are read back
		// as strings, e.g. {"setSoundEnabled":"true","setOrientation":"autoRotate"}; fromJSON
		// returns null for empty or malformed input.
		Map<String, String> map = fromJSON(optionsData);

		Set<String> mapKeys = map.keySet();

		// Each block below is independent. A key that is present is applied to the shared config,
		// an absent key leaves the earlier value in place, and keys outside these checks are
		// ignored.
		if(mapKeys.contains(AdConfigOptions.setOrientation.toString()))
		{

			// Only the exact text "autoRotate" selects auto rotation; any other value, such as
			// "AutoRotate", gives matchVideo.
			Orientation orientation = getOrientationValueForKey(map,AdConfigOptions.setOrientation.toString());
			overrideAdConfig.setOrientation(orientation);
			Log("mapKeys.contains orientation with value: " + orientation.toString());
		}
		if ( mapKeys.contains( AdConfigOptions.setSoundEnabled.toString() ) )
		{
			boolean setSoundEnabled = getBoolValueForKey(map, AdConfigOptions.setSoundEnabled.toString() );
			overrideAdConfig.setSoundEnabled( setSoundEnabled );
			Log("mapKeys.contains setSoundEnabled with value: " + setSoundEnabled);
		}
		if ( mapKeys.contains( AdConfigOptions.setBackButtonImmediatelyEnabled.toString() ) )
		{
			boolean setBackButtonImmediatelyEnabled = getBoolValueForKey(map, AdConfigOptions.setBackButtonImmediatelyEnabled.toString() );
			overrideAdConfig.setBackButtonImmediatelyEnabled( setBackButtonImmediatelyEnabled );
			Log("mapKeys.contains setBackButtonImmediatelyEnabled with value: " + setBackButtonImmediatelyEnabled);
		}
		if ( mapKeys.contains( AdConfigOptions.setIncentivized.toString() ) )
		{
			boolean setIncentivized = getBoolValueForKey(map, AdConfigOptions.setIncentivized.toString() );
			Log("mapKeys.contains setIncentivized with value: " + setIncentivized);
		}
		if ( mapKeys.contains( AdConfigOptions.setIncentivizedUserId.toString() ) )
		{
			String setIncentivizedUserId = getStringValueForKey(map, AdConfigOptions.setIncentivizedUserId.toString() );
			overrideAdConfig.setIncentivizedUserId( setIncentivizedUserId );
			Log("mapKeys.contains setIncentivizedUserId with value: " + setIncentivizedUserId);
		}
		if ( mapKeys.contains( AdConfigOptions.setIncentivizedCancelDialogTitle.toString() ) )
		{
			String setIncentivizedCancelDialogTitle = getStringValueForKey(map, AdConfigOptions.setIncentivizedCancelDialogTitle.toString() );
			overrideAdConfig.setIncentivizedCancelDialogTitle( setIncentivizedCancelDialogTitle );
			Log("mapKeys.contains setIncentivizedCancelDialogTitle with value: " + setIncentivizedCancelDialogTitle);
		}
		if ( mapKeys.contains( AdConfigOptions.setIncentivizedCancelDialogBodyText.toString() ) )
		{
			String setIncentivizedCancelDialogBodyText = getStringValueForKey(map, AdConfigOptions.setIncentivizedCancelDialogBodyText.toString() );
			overrideAdConfig.setIncentivizedCancelDialogBodyText( setIncentivizedCancelDialogBodyText );
			Log("mapKeys.contains setIncentivizedCancelDialogBodyText with value: " + setIncentivizedCancelDialogBodyText);
		}
		if ( mapKeys.contains( AdConfigOptions.setIncentivizedCancelDialogCloseButtonText.toString() ) )
		{
			String setIncentivizedCancelDialogCloseButtonText = getStringValueForKey(map, AdConfigOptions.setIncentivizedCancelDialogCloseButtonText.toString() );
			overrideAdConfig.setIncentivizedCancelDialogCloseButtonText( setIncentivizedCancelDialogCloseButtonText );
			Log("mapKeys.contains setIncentivizedCancelDialogCloseButtonText with value: " + setIncentivizedCancelDialogCloseButtonText);
		}
		if ( mapKeys.contains( AdConfigOptions.setIncentivizedCancelDialogKeepWatchingButtonText.toString() ) )
		{
			String setIncentivizedCancelDialogKeepWatchingButtonText = getStringValueForKey(map, AdConfigOptions.setIncentivizedCancelDialogKeepWatchingButtonText.toString() );
			overrideAdConfig.setIncentivizedCancelDialogKeepWatchingButtonText( setIncentivizedCancelDialogKeepWatchingButtonText );
			Log("mapKeys.contains setIncentivizedCancelDialogKeepWatchingButtonText with value: " + setIncentivizedCancelDialogKeepWatchingButtonText);
		}
		if ( mapKeys.contains( AdConfigOptions.setImmersiveMode.toString() ) )
		{
			boolean setImmersiveMode = getBoolValueForKey(map, AdConfigOptions.setImmersiveMode.toString() );
			overrideAdConfig.setImmersiveMode( setImmersiveMode );
			Log("mapKeys.contains setImmersiveMode with value: " + setImmersiveMode);
		}

		// The changes made above stay on the shared config after this play.
		vunglePub.playAd(placementId, overrideAdConfig);
	}
	/**
	 * Synchronous check of whether the SDK reports the placement playable now; no callback is
	 * sent.
	 */
	public boolean isCachedAdAvailable(String placementId)
	{
		boolean isCachedAdAvailable = vunglePub.isAdPlayable(placementId);
		Log("isCachedAdAvailable: " + isCachedAdAvailable);
		return isCachedAdAvailable;
	}

	/**
	 * One listener handles every placement. Each event goes to Unity under a fixed method name,
	 * and no message includes the placement id.
	 */
	private final VungleAdEventListener vungleListener = new VungleAdEventListener()
	{
		@Override
		public void onAdEnd( String placementID, boolean wasSuccessfulView, boolean wasCallToActionClicked )
		{
			// Unity receives only wasSuccessfulView, as the string "true" or "false"; the
			// call-to-action flag is logged but not forwarded.
			Log("User just watched an ad, wasSuccessfulView = " + wasSuccessfulView);
			Log("An advertisement just ended. Has user clicked the call-to-action: " + wasCallToActionClicked);
			// Called when the user leaves the ad and control is returned to your application.
			UnityPlayer.UnitySendMessage(VUNGLE_CALLBACK_RECEIVER_NAME, CALLBACK_onVideoView, "" + wasSuccessfulView);

		}

		@Override
		public void onAdStart( String placementID )
		{
			Log("An advertisement just started.");
			// Called before playing an ad.
			UnityPlayer.UnitySendMessage(VUNGLE_CALLBACK_RECEIVER_NAME, CALLBACK_onAdStart, "");
		}

		@Override
		public void onUnableToPlayAd( String placementReferenceId, String reason )
		{
			// The SDK's reason text is passed to Unity unchanged as the message argument.
			Log("Advertisement is not available: " + reason);
			// Fired when SDK attempts to play an ad, but there is an error and the ad cannot be played.
			UnityPlayer.UnitySendMessage(VUNGLE_CALLBACK_RECEIVER_NAME, CALLBACK_onAdUnavailable, reason);
		}

		@Override
		public void onAdAvailabilityUpdate(String placementID, boolean isAdAvailable) {

			Log("An advertisement was cached: " + isAdAvailable);
			// A change to unavailable sends nothing, so Unity hears only when an ad becomes ready.
			if(isAdAvailable)
				UnityPlayer.UnitySendMessage(VUNGLE_CALLBACK_RECEIVER_NAME, CALLBACK_onCachedAdAvailable, "");
		}
	};

	public void onPause()
	{
		Log("onPause");
		// Only relays the lifecycle event to the SDK; the Unity side has to call onPause and
		// onResume itself.
		vunglePub.onPause();
	}

	public void onResume()
	{
		Log("onResume");
		vunglePub.onResume();
	}

	public void setSoundEnabled(boolean isSoundEnabled)
	{
		Log("setSoundEnabled: " + isSoundEnabled);
		// Changes the shared config, so every later play uses this setting until it is changed
		// again.
		overrideAdConfig.setSoundEnabled(isSoundEnabled);
	}

	public boolean isSoundEnabled()
	{

		// Reflects both this class's setSoundEnabled and any setSoundEnabled key applied by
		// playAdWithOptions.
		return overrideAdConfig.isSoundEnabled();
	}

	/**
	 * Flattens the top-level keys of a JSON object into a string map. It returns null for null,
	 * empty or unparseable input, and logs and drops any key whose value getString cannot return.
	 */
	protected Map<String, String> fromJSON(final String jsonData)
	{
		if (jsonData == null || jsonData.length() == 0)
			return null;

		Map<String, String> userInfo = new HashMap<String, String>();
		JSONObject jObject;
		try
		{
			jObject = new JSONObject(jsonData);
		}
		catch (JSONException e)
		{
			android.util.Log.i("Prime31", "failed to parse userInfoJSON: " + e.getMessage());
			return null;
		}

		Iterator<String> iter = jObject.keys();
		while (iter.hasNext())
		{
			String key = iter.next();
			try
			{
				// getString turns non-string values into their text, so a JSON true arrives as
				// "true" and a number such as 1 arrives as "1".
				String value = jObject.getString(key);
				userInfo.put(key, value);
			}
			catch (JSONException e)
			{
				android.util.Log.i("Prime31", "failed to extract userInfo paramter for key: " + key + ", error: " + e.getMessage());
			}
		}

		return userInfo;
	}
	private String getStringValueForKey(Map<String,String> map, String key)
	{
		return map.get(key);
	}
	/**
	 * parseBoolean gives true only for "true" in any letter case; a missing key (null), "1" or
	 * "yes" all give false.
	 */
	private boolean getBoolValueForKey(Map<String,String> map, String key)
	{
		return Boolean.parseBoolean(getStringValueForKey(map, key));
	}
	private Orientation getOrientationValueForKey(Map<String,String> map, String key)
	{
		Orientation desiredOrientation;
		String valueForKey = getStringValueForKey(map, key);
		if(OrientationOptions.autoRotate.toString().equals(valueForKey))
			desiredOrientation = Orientation.autoRotate;
		else
			desiredOrientation = Orientation.matchVideo;
		return desiredOrientation;
	}

	/**
	 * Text values accepted for the setOrientation option, compared by enum name.
	 */
	enum OrientationOptions { autoRotate, matchVideo }

	/**
	 * Option keys for playAdWithOptions. They are matched through toString, which returns the
	 * constant name, so JSON keys must equal these names exactly, including letter case.
	 */
	public enum AdConfigOptions
	{
		//AdConfig:
		setOrientation,
		setSoundEnabled,
		setBackButtonImmediatelyEnabled,
		setIncentivized,
		setImmersiveMode,
		setIncentivizedUserId,
		setIncentivizedCancelDialogTitle,
		setIncentivizedCancelDialogBodyText,
		setIncentivizedCancelDialogCloseButtonText,
		setIncentivizedCancelDialogKeepWatchingButtonText,
		setPlacement
	}
}
