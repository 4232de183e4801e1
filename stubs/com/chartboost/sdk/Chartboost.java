// Stand-in for the Chartboost ad SDK (no registry serves it). It runs one session in memory and
// plays each ad at once: cached locations are held per ad type, and every outcome goes to the
// delegate synchronously. Clicks need a user, so nothing here makes them.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost
{
	public enum CBFramework
	{
		CBFrameworkUnity
	}

	private static final String TAG = "Chartboost";
	/**
	 * The reward passed to didCompleteRewardedVideo is always 10 in this stub, whereas the
	 * Chartboost SDK reports the amount configured for the app on its dashboard.
	 */
	private static final int REWARD = 10;

	private static String appId, appSignature;
	private static CBFramework framework;
	private static String frameworkVersion;
	private static ChartboostDelegate delegate = new ChartboostDelegate() {};
	private static boolean autoCacheAds = true;
	private static String activityState;
	private static final Set<String> interstitials = new HashSet<String>();
	private static final Set<String> rewardedVideos = new HashSet<String>();

	public static void startWithAppId(Activity activity, String id, String signature)
	{
		appId = id;
		appSignature = signature;
		Log.i(TAG, "session started for app " + appId);
	}

	public static void setFramework(CBFramework cbFramework, String version)
	{
		framework = cbFramework;
		frameworkVersion = version;
		Log.i(TAG, "framework " + framework + " " + frameworkVersion);
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate)
	{
		delegate = chartboostDelegate;
	}

	public static void setAutoCacheAds(boolean autoCache)
	{
		autoCacheAds = autoCache;
		Log.i(TAG, "auto-cache " + autoCacheAds);
	}

	public static void onCreate(Activity activity) { lifecycle("created", activity); }
	public static void onStart(Activity activity) { lifecycle("started", activity); }
	public static void onResume(Activity activity) { lifecycle("resumed", activity); }
	public static void onPause(Activity activity) { lifecycle("paused", activity); }
	public static void onStop(Activity activity) { lifecycle("stopped", activity); }
	public static void onDestroy(Activity activity) { lifecycle("destroyed", activity); }

	private static void lifecycle(String state, Activity activity)
	{
		activityState = state;
		Log.i(TAG, "activity " + activityState + ": " + activity);
	}

	public static void cacheInterstitial(String location)
	{
		if (!delegate.shouldRequestInterstitial(location))
			return;
		if (appId == null)
		{
			delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
			return;
		}
		interstitials.add(location);
		delegate.didCacheInterstitial(location);
	}

	public static boolean hasInterstitial(String location)
	{
		return interstitials.contains(location);
	}

	public static void showInterstitial(String location)
	{
		if (!delegate.shouldDisplayInterstitial(location))
			return;
		if (!interstitials.remove(location))
		{
			delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
			return;
		}
		delegate.didDisplayInterstitial(location);
		delegate.didDismissInterstitial(location);
		delegate.didCloseInterstitial(location);
		if (autoCacheAds)
			cacheInterstitial(location);
	}

	public static void cacheRewardedVideo(String location)
	{
		if (appId == null)
		{
			delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
			return;
		}
		rewardedVideos.add(location);
		delegate.didCacheRewardedVideo(location);
	}

	public static boolean hasRewardedVideo(String location)
	{
		return rewardedVideos.contains(location);
	}

	public static void showRewardedVideo(String location)
	{
		if (!delegate.shouldDisplayRewardedVideo(location))
			return;
		if (!rewardedVideos.remove(location))
		{
			delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
			return;
		}
		delegate.willDisplayVideo(location);
		delegate.didDisplayRewardedVideo(location);
		delegate.didCompleteRewardedVideo(location, REWARD);
		delegate.didDismissRewardedVideo(location);
		delegate.didCloseRewardedVideo(location);
		if (autoCacheAds)
			cacheRewardedVideo(location);
	}
}
