/*
 * Checks VungleMain through two sources: messages to Unity, whose callback names start with an
 * underscore, and the VunglePub log, which records each play with the full set of options in
 * effect. Every test starts from initialize with DEFAULT and REWARDED as its placements.
 */
package com.draderel.vungleplugin;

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
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VungleMainTest
{
	private static final String RECEIVER = "VungleAndroidReceiver.";

	private VungleMain vungle;

	@Before
	public void initialize()
	{
		Robolectric.buildActivity(UnityPluginActivity.class).setup();
		vungle = new VungleMain();
		vungle.initialize("app-id", new String[] {"DEFAULT", "REWARDED"});
	}

	@Test
	public void initializeTellsUnityWhetherItSucceeded()
	{
		// An empty app id is reported as a failed initialize, listed after the earlier success
		// from setup.
		vungle.initialize("", new String[] {"DEFAULT"});
		assertEquals(Arrays.asList(RECEIVER + "_callback_onInitialized(\"true\")",
				RECEIVER + "_callback_onInitialized(\"false\")"), Logs.of("Unity"));
	}

	@Test
	public void loadAdCachesOnlyThatPlacement()
	{
		vungle.loadAd("DEFAULT");
		vungle.loadAd("UNKNOWN");
		// Only DEFAULT reads as cached. REWARDED was never loaded, and UNKNOWN was not among the
		// placements initialize named.
		assertEquals(RECEIVER + "_callback_onCachedAdAvailable(\"\")", Logs.last("Unity"));
		assertTrue(vungle.isCachedAdAvailable("DEFAULT"));
		assertFalse(vungle.isCachedAdAvailable("REWARDED"));
		assertFalse(vungle.isCachedAdAvailable("UNKNOWN"));
	}

	@Test
	public void playAdPlaysALoadedAdOnce()
	{
		vungle.loadAd("DEFAULT");
		// Dropping the earlier log lines makes the list start at the first play.
		ShadowLog.reset();
		vungle.playAd("DEFAULT");
		// A play uses up the loaded ad, so the second play is reported as unavailable.
		vungle.playAd("DEFAULT");
		assertEquals(Arrays.asList(RECEIVER + "_callback_onAdStart(\"\")", RECEIVER + "_callback_onVideoView(\"true\")",
				RECEIVER + "_callback_onAdUnavailable(\"No ad loaded for placement DEFAULT\")"), Logs.of("Unity"));
	}

	@Test
	public void optionsApplyToThisAndLaterPlays()
	{
		vungle.loadAd("REWARDED");
		vungle.playAdWithOptions("REWARDED", "{\"setOrientation\":\"autoRotate\",\"setSoundEnabled\":\"false\","
				+ "\"setBackButtonImmediatelyEnabled\":\"TRUE\",\"setImmersiveMode\":\"yes\",\"setIncentivizedUserId\":\"player-1\","
				+ "\"setIncentivizedCancelDialogTitle\":\"Quit?\",\"setIncentivizedCancelDialogBodyText\":\"No reward\","
				+ "\"setIncentivizedCancelDialogCloseButtonText\":\"Close\",\"setIncentivizedCancelDialogKeepWatchingButtonText\":\"Watch\"}");
		// Flags are read as booleans where only true counts, in any letter case: TRUE gives true
		// and yes gives false, while the text options pass through unchanged.
		String played = "orientation=autoRotate, soundEnabled=false, backButtonImmediatelyEnabled=true, immersiveMode=false, "
				+ "incentivizedUserId=player-1, cancelDialogTitle=Quit?, cancelDialogBodyText=No reward, "
				+ "cancelDialogCloseButtonText=Close, cancelDialogKeepWatchingButtonText=Watch";
		assertEquals("playing REWARDED with " + played, Logs.last("VunglePub"));

		vungle.loadAd("REWARDED");
		// A plain playAd reuses the options from the last playAdWithOptions.
		vungle.playAd("REWARDED");
		assertEquals("playing REWARDED with " + played, Logs.last("VunglePub"));

		vungle.loadAd("REWARDED");
		// Options given again replace only the keys present: landscape becomes matchVideo, while
		// every other option keeps its earlier value.
		vungle.playAdWithOptions("REWARDED", "{\"setOrientation\":\"landscape\"}");
		assertEquals("playing REWARDED with " + played.replace("autoRotate", "matchVideo"), Logs.last("VunglePub"));
	}

	@Test
	public void soundSettingIsKeptForPlays()
	{
		assertTrue(vungle.isSoundEnabled());
		vungle.setSoundEnabled(false);
		assertFalse(vungle.isSoundEnabled());

		vungle.loadAd("DEFAULT");
		vungle.playAd("DEFAULT");
		assertTrue(Logs.last("VunglePub").contains("soundEnabled=false"));
	}

	@Test
	public void pauseAndResumeReachTheSdk()
	{
		vungle.onPause();
		vungle.onResume();
		// These two lines are all VunglePub holds, so initialize in setup writes nothing under
		// that tag.
		assertEquals(Arrays.asList("paused: true", "paused: false"), Logs.of("VunglePub"));
	}
}
