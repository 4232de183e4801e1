package com.draderel.unityplugin.chartboost;

import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.draderel.unityutilities.BaseUnityPlugin;
import com.draderel.unityutilities.UnityPluginActivity;
import com.unity3d.player.UnityPlayer;

/**
 * Bridges the Chartboost SDK to Unity. Calls from Unity are posted to the UI thread, and SDK
 * delegate events go back to Unity as UnitySendMessage calls on the "ChartboostBridgeReceiver"
 * object, always with the location as the only argument.
 */
public class ChartboostBridgeAndroid extends BaseUnityPlugin 
{
	//Debug stuff
	public boolean debugLogsEnabled = true;
	private void log(String info)
	{
		if(this.debugLogsEnabled)
			Log.i("ChartboostAndroidBridge", "ChartboostBridgeAndroid: "+info);
	}
	
	//Constants
	private final String CHARTBOOST_BRIDGE_CALLBACK_RECEIVER_NAME = "ChartboostBridgeReceiver";
	// Which methods should unity receive
	private final String CALLBACK_didCacheInterstitial = "callback_didCacheInterstitial";
	private final String CALLBACK_didFailToLoadInterstitial = "callback_didFailToLoadInterstitial";
	private final String CALLBACK_didDismissInterstitial = "callback_didDismissInterstitial";
	private final String CALLBACK_didCloseInterstitial = "callback_didCloseInterstitial";
	private final String CALLBACK_didClickInterstitial = "callback_didClickInterstitial";
	private final String CALLBACK_didDisplayInterstitial = "callback_didDisplayInterstitial";
	private final String CALLBACK_didDisplayRewardedVideo = "callback_didDisplayRewardedVideo";
	private final String CALLBACK_didCacheRewardedVideo = "callback_didCacheRewardedVideo";
	private final String CALLBACK_didFailToLoadRewardedVideo = "callback_didFailToLoadRewardedVideo";
	private final String CALLBACK_didDismissRewardedVideo = "callback_didDismissRewardedVideo";
	private final String CALLBACK_didCloseRewardedVideo = "callback_didCloseRewardedVideo";
	private final String CALLBACK_didClickRewardedVideo = "callback_didClickRewardedVideo";
	private final String CALLBACK_didCompleteRewardedVideo = "callback_didCompleteRewardedVideo";
	private final String CALLBACK_willDisplayVideo = "callback_willDisplayVideo";
	/**
	 * Sent once by startSession with the argument "true", only after every setup step below has
	 * run.
	 */
	private final String CALLBACK_onInitFinished = "callback_onInitFinished";
	
	
	//Variables
	private String _appId = "", _appSignature = "", _unityVersion = "";
	/**
	 * The SDK asks the delegate before each request or display, and the answers come from these
	 * public flags. They can be flipped from Unity at any time without registering the delegate
	 * again.
	 */
	public boolean
	delegate_shouldRequestInterstitial = true,
	delegate_shouldDisplayInterstitial = true,
	delegate_shouldRequestInterstitialsInFirstSession = true,
	delegate_shouldDisplayRewardedVideo = true;
	
	/**
	 * Each forwarded event carries only the location string. Error codes and reward amounts are
	 * not passed on, so the Unity side can't tell different failure causes or reward sizes apart.
	 */
	private ChartboostDelegate delegate = new ChartboostDelegate() {
		// Passes a callback regarding whether your interstitial 
		// should be displayed. Useful in scenarios in which you 
		// may not want to be bombarding your user with 
		// interstitials immediately after loading the app, for 
		// example. The default implementation returns YES.
		@Override
		public boolean shouldDisplayInterstitial(String location) {
			log("shouldDisplayInterstitial");
			return delegate_shouldDisplayInterstitial;
		}
		
		/*
		 * Called before requesting an interstitial via the
		 * Chartboost API server.
		 */
		@Override
		public boolean shouldRequestInterstitial(String location) {
			log("shouldRequestInterstitial");
			return delegate_shouldRequestInterstitial;
		}

		/*	
		 * Called after successfully loading an interstitial via
		 * the Chartboost API server.
		 */
		@Override
		public void didCacheInterstitial(String location) 
		{
			log("didCacheInterstital");
			UnityPlayer.UnitySendMessage(CHARTBOOST_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_didCacheInterstitial, location);
		}
		 
		/*
		 * Called after failing to load an interstitial via the
		 * Chartboost API server.
		 */
		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error)
		{
			log("didFailToLoadInterstitial");
			// The CBImpressionError is neither logged nor sent, so Unity only learns that loading
			// failed at this location.
			UnityPlayer.UnitySendMessage(CHARTBOOST_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_didFailToLoadInterstitial, location);
		}
		
		// Passes a callback regarding whether your rewarded video
		// should be displayed. Useful in scenarios in which you 
		// may not want to be bombarding your user with 
		// interstitials immediately after loading the app, for 
		// example. The default implementation returns YES.
		//
		// @param location The location for the Chartboost impression
		// type.
		// @returns Whether or not to display the rewarded video
		@Override
		public boolean shouldDisplayRewardedVideo(String location)
		{
			log("shouldDisplayRewardedVideo");
			return delegate_shouldDisplayRewardedVideo;
		}
		// Called prior to dismissing a Chartboost interstitial
		// view.
		//
		// @param location The location for the Chartboost impression
		// type.
		@Override
		public void didDismissInterstitial(String location)
		{
			log("didDismissInterstitial");
			UnityPlayer.UnitySendMessage(CHARTBOOST_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_didDismissInterstitial, location);
		}
		
		/*
		 * Called after dismissing an interstitial via the
		 * Chartboost API server.
		 */
		@Override
		public void didCloseInterstitial(String location)
		{
			log("didCloseInterstitial");
			UnityPlayer.UnitySendMessage(CHARTBOOST_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_didCloseInterstitial, location);
		}
		
		
		/*
		 * Called after clicking on an interstitial via the
		 * Chartboost API server.
		 */
		@Override
		public void didClickInterstitial(String location)
		{
			log("didClickInterstital");
			UnityPlayer.UnitySendMessage(CHARTBOOST_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_didClickInterstitial, location);
		}
		
		/*
		 * Called after displaying an interstitial via the
		 * Chartboost API server.
		 */
		@Override
		public void didDisplayInterstitial(String location)
		{
			log("didDisplayInterstitial");
			UnityPlayer.UnitySendMessage(CHARTBOOST_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_didDisplayInterstitial, location);
		}
		
		
		// Called after a rewarded video is displayed on screen
		// @param location The location for the Chartboost impression
		// type.
		@Override
		public void didDisplayRewardedVideo(String location) 
		{
			log("didDisplayRewardedVideo");
			UnityPlayer.UnitySendMessage(CHARTBOOST_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_didDisplayRewardedVideo, location);
				
		}

		// Called after a rewarded video is successfully loaded in memory
		// @param location The location for the Chartboost impression
		// type.
		@Override
		public void didCacheRewardedVideo(String location) 
		{
			log("didCacheRewardedVideo");
			UnityPlayer.UnitySendMessage(CHARTBOOST_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_didCacheRewardedVideo, location);
		}	

		
		// Called after a rewarded video has failed to load in memory
		// @param location The location for the Chartboost impression
		// type.
		@Override
		public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) 
		{
			log("didFailToLoadRewardedVideo");
			UnityPlayer.UnitySendMessage(CHARTBOOST_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_didFailToLoadRewardedVideo, location);
		}	

		
		// Called after a rewarded video has been dismissed on screen
		// @param location The location for the Chartboost impression
		// type.
		@Override
		public void didDismissRewardedVideo(String location) 
		{
			log("didDismissRewardedVideo");
			UnityPlayer.UnitySendMessage(CHARTBOOST_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_didDismissRewardedVideo, location);
		}	

		
		// Called after a rewarded video has been closed on screen
		// @param location The location for the Chartboost impression
		// type.
		@Override
		public void didCloseRewardedVideo(String location) 
		{
			log("didCloseRewardedVideo");
			UnityPlayer.UnitySendMessage(CHARTBOOST_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_didCloseRewardedVideo, location);
		}
		
		
		// Called after a rewarded video has been clicked on screen
		// @param location The location for the Chartboost impression
		// type.
		@Override
		public void didClickRewardedVideo(String location) 
		{
			log("didClickRewardedVideo");
			UnityPlayer.UnitySendMessage(CHARTBOOST_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_didClickRewardedVideo, location);
		}

		
		// Called after a rewarded video has been viewed complete
		// @param location The location for the Chartboost impression
		// type.
		@Override
		public void didCompleteRewardedVideo(String location, int reward) 
		{
			log("didCompleteRewardedVideo");
			// The reward value is not forwarded; Unity receives the location alone.
			UnityPlayer.UnitySendMessage(CHARTBOOST_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_didCompleteRewardedVideo, location);
		}

		
		// Called immediately prior to displaying an interstitial
		// video. Intended to indicate to the containing app that
		// the video is about to be shown so that the app can pause
		// all running threads and calculations to leave maximum CPU
		// for the video that Chartboost will handle.
		@Override
		public void willDisplayVideo(String location)
		{
			log("willDisplayVideo");
			UnityPlayer.UnitySendMessage(CHARTBOOST_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_willDisplayVideo, location);
		}
		
	};
	
	/*
	 * Starts a new Chartboost session using the given
	 * credentials. Should only be called once on app startup.
	 */
	public void startSession(String appId, String appSignature, String unityVersion)  
	{
		// The arguments are kept in fields because the UI-thread runnable below reads them later.
		// The plugin is added to the activity here, on the calling thread, before that runnable
		// has started the SDK.
		log("startSession");
		//Copy params
		this._appId = appId;
		this._appSignature = appSignature;
		this._unityVersion = unityVersion;
		
		//Add plugin
		UnityPluginActivity.getCurrent().addPlugin(this);
		
		//Update chartboost on the UI Thread
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() 
		{
		    // Runs in this order: start, framework, delegate, lifecycle calls, then the
		    // onInitFinished message. Unity should wait for that message before caching or showing
		    // ads.
		    public void run() 
		    {
		    	//Start chartboost session.
		    	Chartboost.startWithAppId(UnityPlayer.currentActivity, _appId, _appSignature);
		    	//Set the framework and the chartboost delegate
		    	Chartboost.setFramework(Chartboost.CBFramework.CBFrameworkUnity, _unityVersion);
		    	Chartboost.setDelegate(delegate);
		    	// Auto-caching is switched off both before and after the onCreate/onStart calls.
		    	// This leaves loading to cacheInterstitial and cacheRewardedVideo; keep both calls
		    	// if reordering.
		    	Chartboost.setAutoCacheAds(false);
		    	
		    	//Call onCreate and onStart lifecycle events
		    	Chartboost.onCreate(UnityPlayer.currentActivity);
				Chartboost.onStart(UnityPlayer.currentActivity);

				//GO NO AUTO CACHE!!!
				Chartboost.setAutoCacheAds(false);
				
				//Let unity know that chartboost session started
				UnityPlayer.UnitySendMessage(CHARTBOOST_BRIDGE_CALLBACK_RECEIVER_NAME, CALLBACK_onInitFinished, "true");
		    }
		 }); 

	}
	
	/*
	 * Caches an interstitial with the given location for
	 * impression type. Locations are defined on the 
	 * Chartboost dashboard
	 */
	public void cacheInterstitial(final String location) 
	{
		// Returns at once. The outcome arrives later through didCacheInterstitial or
		// didFailToLoadInterstitial.
		log("cacheInterstitial");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() 
		{
			   public void run() 
			   {
				   		Chartboost.cacheInterstitial(location);
			   }
		});
	}
	
	/*
	 * Shows an interstitial with the given location for
	 * impression type. Locations are defined on the 
	 * Chartboost dashboard
	 */
	public void showInterstitial(final String location) 
	{
		// Returns at once. Whether anything is shown also depends on
		// delegate_shouldDisplayInterstitial, and the result comes back through the display or
		// failure callbacks.
		log("showInterstitial");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() 
		{
		     public void run() 
		     {
		    	 Chartboost.showInterstitial(location);
		     }
		});
	}
	
	/**
	 * Unlike the cache and show calls, this runs on the calling thread, because the answer has to
	 * be returned directly. The same holds for hasCachedInterstitial.
	 */
	public boolean hasCachedRewardedVideo(final String location)
	{
		log("hasCachedRewardedVideo");
		return Chartboost.hasRewardedVideo(location);
	}
	public void cacheRewardedVideo(final String location)
	{
		// Returns at once. The result comes back through didCacheRewardedVideo or
		// didFailToLoadRewardedVideo.
		log("cacheRewardedVideo");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() 
		{
			   public void run() 
			   {
				   		Chartboost.cacheRewardedVideo(location);
			   }
		});
	}
	public void showRewardedVideo(final String location)
	{
		// Returns at once. Display is also gated by delegate_shouldDisplayRewardedVideo.
		log("showRewardedVideo");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() 
		{
		     public void run() 
		     {
		    	 Chartboost.showRewardedVideo(location);
		     }
		});

	}
	
	/*
	 * Checks whether an interstitial with the given location
	 * for impression type is cached. Locations are defined on
	 * the Chartboost dashboard
	 */
	public boolean hasCachedInterstitial(String location)
	{
		log("hasCachedInterstitial");
		return Chartboost.hasInterstitial(location);
	}
	
	
	
	/**
	 * Each lifecycle hook runs the base class first and then forwards to Chartboost with the
	 * current UnityPluginActivity.
	 */
	@Override
	public void onStart() 
	{
		super.onStart();
		Chartboost.onStart(UnityPluginActivity.getCurrent());
	}

	@Override 
	public void onResume() 
	{
		super.onResume();
		Chartboost.onResume(UnityPluginActivity.getCurrent());
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		Chartboost.onPause(UnityPluginActivity.getCurrent());
	}
	


	@Override
	public void onStop() 
	{
		super.onStop();
		Chartboost.onStop(UnityPluginActivity.getCurrent());
	}


	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		Chartboost.onDestroy(UnityPluginActivity.getCurrent());
	}
}
