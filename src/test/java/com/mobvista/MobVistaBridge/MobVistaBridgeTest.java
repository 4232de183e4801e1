/*
 * Checks MobVistaVideoAdsBridge and MobVistaSdkInit through three sources: the MobVistaSDK log,
 * the bridge's own debug log and the messages to Unity. Loads fail until MobVistaSdkInit has
 * brought up the SDK, and a loaded video can be shown only once.
 */
package com.mobvista.MobVistaBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draderel.unityhost.Logs;
import com.draderel.unityutilities.UnityPluginActivity;
import com.mobvista.msdk.MobVistaConstans;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MobVistaBridgeTest
{
	private static final String RECEIVER = "MobVistaAndroidVideoAdsReceiver.";

	private final MobVistaVideoAdsBridge bridge = new MobVistaVideoAdsBridge();

	@Before
	public void launch()
	{
		Robolectric.buildActivity(UnityPluginActivity.class).setup();
		bridge.initialize();
	}

	@Test
	public void sdkIsInitialisedOnTheUiThreadWithTheFixedApplicationId() throws InterruptedException
	{
		// Called from a thread other than the main one, as Unity would call it.
		Thread unityThread = new Thread(() -> new MobVistaSdkInit().initialize("app-id", "sdk-key"));
		unityThread.start();
		unityThread.join();
		// Nothing is logged until the main looper runs, so initialisation is posted to the UI
		// thread rather than done on the caller's thread.
		assertTrue(Logs.of("MobVistaSDK").isEmpty());

		shadowOf(Looper.getMainLooper()).idle();
		List<String> sdk = Logs.of("MobVistaSDK");
		// The expected application id is com.example.runnergame whatever ids are passed in. The
		// first line also carries the app id and key, and the third carries both authority flags.
		assertTrue(sdk.get(0).contains("applicationID=com.example.runnergame"));
		assertTrue(sdk.get(0).contains("appId=app-id"));
		assertTrue(sdk.get(0).contains("appKey=sdk-key"));
		assertTrue(sdk.get(2).contains("authority_device_id=1"));
		assertTrue(sdk.get(2).contains("authority_general_data=1"));
	}

	@Test
	public void videoLoadsOnlyAfterInitAndIsShownOnce()
	{
		bridge.loadFullScreenAd("1001");
		assertFalse(bridge.isFullScreenAdLoaded("1001"));
		bridge.showFullScreenAd("1001");

		// Called on the test thread, which Robolectric runs as the main thread, and the load right
		// after it already sees the SDK as initialised.
		new MobVistaSdkInit().initialize("app-id", "sdk-key");
		bridge.loadFullScreenAd("1001");
		assertTrue(bridge.isFullScreenAdLoaded("1001"));
		bridge.showFullScreenAd("1001");
		assertFalse(bridge.isFullScreenAdLoaded("1001"));

		assertEquals(Arrays.asList(RECEIVER + "CallBackOnVideoLoadFailed(\"MobVista SDK is not initialised\")",
				RECEIVER + "CallBackOnAdShowFailed(\"No video loaded for 1001\")",
				RECEIVER + "CallBackOnVideoLoaded(\"\")",
				RECEIVER + "CallBackOnAdShow(\"\")",
				RECEIVER + "CallBackOnVideoAdWatched(\"\")",
				RECEIVER + "CallBackOnAdClose(\"\")"), Logs.of("Unity"));
	}

	@Test
	public void debugLogsSwitchTheBridgeLogAndTheSdkFlag()
	{
		bridge.enableDebugLogs();
		assertTrue(MobVistaConstans.DEBUG);
		bridge.loadFullScreenAd("1001");
		// With debug on, each call and its failure are logged under the bridge's tag.
		assertEquals(Arrays.asList("loadFullScreenAd 1001", "onVideoLoadFail MobVista SDK is not initialised"),
				Logs.of("MobVistaVideoAdsBridge"));

		bridge.disableDebugLogs();
		assertFalse(MobVistaConstans.DEBUG);
		bridge.loadFullScreenAd("1001");
		// The count stays at two, because with debug off the second load logs nothing.
		assertEquals(2, Logs.of("MobVistaVideoAdsBridge").size());
	}
}
