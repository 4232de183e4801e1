/*
 * Checks TapjoyBridge through the Tapjoy log and the messages to Unity. ANDROID_ID is set to
 * device-42 before each test, so the connect can be traced to it.
 */
package com.tapjoy.TapjoyBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.draderel.unityhost.Logs;
import com.draderel.unityutilities.UnityPluginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TapjoyBridgeTest
{
	private static final String RECEIVER = "TapjoyAndroidReceiver.";

	private ActivityController<UnityPluginActivity> controller;
	private final TapjoyBridge bridge = new TapjoyBridge();

	@Before
	public void launch()
	{
		controller = Robolectric.buildActivity(UnityPluginActivity.class).setup();
		Settings.Secure.putString(controller.get().getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
	}

	@Test
	public void initializeConnectsAsTheDeviceOrFails()
	{
		bridge.Initialize("app-id", "sdk-key");
		// The device's ANDROID_ID becomes the user id, and the session starts against the launched
		// activity.
		assertEquals(Arrays.asList("connected as user device-42", "session started: " + controller.get()), Logs.of("Tapjoy"));
		assertEquals(Arrays.asList(RECEIVER + "_callback_onConnect(\"success\")"), Logs.of("Unity"));

		ShadowLog.reset();
		// An empty SDK key fails the connect, and a full-screen request made after that fails for
		// its placement.
		bridge.Initialize("app-id", "");
		bridge.GetFullScreenAd("Level Up");
		assertEquals(Arrays.asList(RECEIVER + "_callback_onConnect(\"fail\")",
				RECEIVER + "_callback_onGetFullScreenAdFail(\"Level Up\")"), Logs.of("Unity"));
	}

	@Test
	public void pointsAreReadAndSpentWhileTheBalanceCoversThem()
	{
		bridge.Initialize("app-id", "sdk-key");
		bridge.GetPoints();
		// Keeps only the digits of the last message to Unity, so it relies on that message
		// carrying the balance as its only number: a quoted 25 gives 25.
		String total = Logs.last("Unity").replaceAll("\\D", "");
		ShadowLog.reset();

		bridge.SpendPoints(Integer.parseInt(total));
		// Spending the whole balance leaves 0, and one more point is refused with both the balance
		// and the amount in the message.
		bridge.SpendPoints(1);
		assertEquals(Arrays.asList(RECEIVER + "_callback_onSpendPoints(\"0\")",
				RECEIVER + "_callback_onSpendPointsError(\"Balance of 0 points is less than 1\")"), Logs.of("Unity"));
	}

	@Test
	public void fullScreenAdIsShownOnceAndRewards()
	{
		bridge.Initialize("app-id", "sdk-key");
		ShadowLog.reset();
		// A show before any get fails. The ad shown after a successful get then reports appear,
		// video start, video end, 10 points earned and disappear, in that order.
		bridge.ShowFullScreenAd("Level Up");
		bridge.GetFullScreenAd("Level Up");
		bridge.ShowFullScreenAd("Level Up");
		// The first show uses up the ad, so the second show fails, and a get with an empty
		// placement fails with that empty name.
		bridge.ShowFullScreenAd("Level Up");
		bridge.GetFullScreenAd("");

		assertEquals(Arrays.asList(RECEIVER + "_callback_onGetFullScreenAdFail(\"Level Up\")",
				RECEIVER + "_callback_onGetFullScreenAdSuccess(\"Level Up\")",
				RECEIVER + "_callback_onViewDidAppear(\"Level Up\")",
				RECEIVER + "_callback_onVideoStart(\"\")",
				RECEIVER + "_callback_onVideoComplete(\"\")",
				RECEIVER + "_callback_onEarnedPoints(\"10\")",
				RECEIVER + "_callback_onViewDidDisappear(\"Level Up\")",
				RECEIVER + "_callback_onGetFullScreenAdFail(\"Level Up\")",
				RECEIVER + "_callback_onGetFullScreenAdFail(\"\")"), Logs.of("Unity"));
	}

	@Test
	public void offerWallIsRequestedAndShown()
	{
		bridge.Initialize("app-id", "sdk-key");
		assertFalse(bridge.IsOfferWallAvailable());
		bridge.RequestOfferWall("Offer Wall");
		assertTrue(bridge.IsOfferWallAvailable());
		ShadowLog.reset();

		bridge.ShowOfferWall();
		assertFalse(bridge.IsOfferWallAvailable());
		// Only the first message after the show is checked, and it names the placement the wall
		// was requested with.
		assertEquals(RECEIVER + "_callback_onViewDidAppear(\"Offer Wall\")", Logs.of("Unity").get(0));
	}

	@Test
	public void destroyEndsTheSession()
	{
		bridge.Initialize("app-id", "sdk-key");
		// Destroying the activity must reach the bridge after Initialize and end the Tapjoy
		// session.
		controller.destroy();
		assertEquals("session ended: " + controller.get(), Logs.last("Tapjoy"));
	}
}
