/*
 * Checks ChartboostBridgeAndroid through two sources: the lines the Chartboost class logs under
 * its tag and the messages sent to Unity. Each message is written as the receiver name, a callback
 * name and a quoted argument. Every test starts a session first, so each Unity list begins with
 * onInitFinished true.
 */
package com.draderel.unityplugin.chartboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draderel.unityhost.Logs;
import com.draderel.unityutilities.UnityPluginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChartboostBridgeAndroidTest
{
	private static final String RECEIVER = "ChartboostBridgeReceiver.";

	private ActivityController<UnityPluginActivity> controller;
	private ChartboostBridgeAndroid bridge;

	@Before
	public void startSession()
	{
		controller = Robolectric.buildActivity(UnityPluginActivity.class).setup();
		bridge = new ChartboostBridgeAndroid();
		bridge.startSession("app-id", "app-signature", "2022.3");
	}

	@Test
	public void startSessionSetsUpTheSdkThenTellsUnity()
	{
		UnityPluginActivity activity = controller.get();
		// The created and started lines come during startSession itself, after setup() had already
		// resumed the activity. Auto-cache is switched off twice, and no resumed line follows.
		assertEquals(Arrays.asList("session started for app app-id", "framework CBFrameworkUnity 2022.3", "auto-cache false",
				"activity created: " + activity, "activity started: " + activity, "auto-cache false"), Logs.of("Chartboost"));
		assertEquals(Collections.singletonList(RECEIVER + "callback_onInitFinished(\"true\")"), Logs.of("Unity"));

		// Pausing must reach Chartboost, so startSession has to tie the bridge to the activity's
		// lifecycle.
		controller.pause();
		assertEquals("activity paused: " + activity, Logs.last("Chartboost"));
	}

	@Test
	public void interstitialIsCachedShownOnceAndFailsWhenNotCached()
	{
		bridge.cacheInterstitial("Main Menu");
		assertTrue(bridge.hasCachedInterstitial("Main Menu"));
		bridge.showInterstitial("Main Menu");
		// Showing removes the location, and with auto-cache off nothing refills it, so the second
		// show fails to load.
		assertFalse(bridge.hasCachedInterstitial("Main Menu"));
		bridge.showInterstitial("Main Menu");

		assertEquals(Arrays.asList(RECEIVER + "callback_onInitFinished(\"true\")",
				RECEIVER + "callback_didCacheInterstitial(\"Main Menu\")",
				RECEIVER + "callback_didDisplayInterstitial(\"Main Menu\")",
				RECEIVER + "callback_didDismissInterstitial(\"Main Menu\")",
				RECEIVER + "callback_didCloseInterstitial(\"Main Menu\")",
				RECEIVER + "callback_didFailToLoadInterstitial(\"Main Menu\")"), Logs.of("Unity"));
	}

	@Test
	public void delegateFlagsStopCachingAndDisplay()
	{
		// With requests refused, caching returns before any callback, so no didCacheInterstitial
		// reaches Unity.
		bridge.delegate_shouldRequestInterstitial = false;
		bridge.cacheInterstitial("Pause");
		assertFalse(bridge.hasCachedInterstitial("Pause"));

		bridge.delegate_shouldRequestInterstitial = true;
		bridge.delegate_shouldDisplayInterstitial = false;
		bridge.cacheInterstitial("Pause");
		// A refused display returns before the location is removed, so the location stays cached
		// and nothing is reported.
		bridge.showInterstitial("Pause");
		assertTrue(bridge.hasCachedInterstitial("Pause"));

		bridge.delegate_shouldDisplayRewardedVideo = false;
		// Only the display flag is turned off here, so the rewarded video still caches and stays
		// cached after the refused show.
		bridge.cacheRewardedVideo("Pause");
		bridge.showRewardedVideo("Pause");
		assertTrue(bridge.hasCachedRewardedVideo("Pause"));

		assertEquals(Arrays.asList(RECEIVER + "callback_onInitFinished(\"true\")",
				RECEIVER + "callback_didCacheInterstitial(\"Pause\")",
				RECEIVER + "callback_didCacheRewardedVideo(\"Pause\")"), Logs.of("Unity"));
	}

	@Test
	public void rewardedVideoIsCachedAndCompleted()
	{
		bridge.cacheRewardedVideo("Level Complete");
		assertTrue(bridge.hasCachedRewardedVideo("Level Complete"));
		bridge.showRewardedVideo("Level Complete");
		assertFalse(bridge.hasCachedRewardedVideo("Level Complete"));

		// didCompleteRewardedVideo reaches Unity with the location as its argument, not the reward
		// amount.
		assertEquals(Arrays.asList(RECEIVER + "callback_onInitFinished(\"true\")",
				RECEIVER + "callback_didCacheRewardedVideo(\"Level Complete\")",
				RECEIVER + "callback_willDisplayVideo(\"Level Complete\")",
				RECEIVER + "callback_didDisplayRewardedVideo(\"Level Complete\")",
				RECEIVER + "callback_didCompleteRewardedVideo(\"Level Complete\")",
				RECEIVER + "callback_didDismissRewardedVideo(\"Level Complete\")",
				RECEIVER + "callback_didCloseRewardedVideo(\"Level Complete\")"), Logs.of("Unity"));
	}
}
