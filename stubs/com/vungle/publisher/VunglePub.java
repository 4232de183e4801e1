// Stand-in for the Vungle ad SDK (no registry serves it). One instance, set up by init with its
// placements; loadAd makes a placement playable and playAd plays it at once, reporting to the
// event listeners synchronously.
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VunglePub
{
	private static final String TAG = "VunglePub";
	private static final VunglePub instance = new VunglePub();

	private final Set<String> placements = new HashSet<String>();
	private final Set<String> playable = new HashSet<String>();
	private final List<VungleAdEventListener> listeners = new ArrayList<VungleAdEventListener>();
	private boolean paused;

	public static VunglePub getInstance()
	{
		return instance;
	}

	public void init(Context context, String appId, String[] placementIds, VungleInitListener listener)
	{
		placements.clear();
		playable.clear();
		// Any non-empty app id succeeds here, whereas Vungle checks the id and placements with its
		// servers and reports later.
		if (appId == null || appId.length() == 0)
		{
			listener.onFailure(new IllegalArgumentException("No app id"));
			return;
		}
		placements.addAll(Arrays.asList(placementIds));
		listener.onSuccess();
	}

	public void clearAndSetEventListeners(VungleAdEventListener... eventListeners)
	{
		listeners.clear();
		listeners.addAll(Arrays.asList(eventListeners));
	}

	public void loadAd(String placementId)
	{
		if (!placements.contains(placementId))
			return;
		playable.add(placementId);
		for (VungleAdEventListener listener : listeners)
			listener.onAdAvailabilityUpdate(placementId, true);
	}

	public boolean isAdPlayable(String placementId)
	{
		return playable.contains(placementId);
	}

	public void playAd(String placementId, AdConfig config)
	{
		if (!playable.remove(placementId))
		{
			for (VungleAdEventListener listener : listeners)
				listener.onUnableToPlayAd(placementId, "No ad loaded for placement " + placementId);
			return;
		}
		Log.i(TAG, "playing " + placementId + " with " + config);
		for (VungleAdEventListener listener : listeners)
		{
			listener.onAdStart(placementId);
			listener.onAdEnd(placementId, true, false);
			listener.onAdAvailabilityUpdate(placementId, false);
		}
	}

	public void onPause()
	{
		paused = true;
		Log.i(TAG, "paused: " + paused);
	}

	public void onResume()
	{
		paused = false;
		Log.i(TAG, "paused: " + paused);
	}
}
