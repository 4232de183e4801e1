/*
 * Registers a ChartboostBridgeAndroid that never started a session, steps the activity through its
 * lifecycle, then reads the Chartboost log for the forwarded events.
 */
package com.draderel.unityutilities;

import static org.junit.Assert.assertEquals;

import com.draderel.unityhost.Logs;
import com.draderel.unityplugin.chartboost.ChartboostBridgeAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnityPluginActivityTest
{
	@Test
	public void registeredPluginReceivesTheActivityLifecycle()
	{
		ActivityController<UnityPluginActivity> controller = Robolectric.buildActivity(UnityPluginActivity.class).setup();
		UnityPluginActivity activity = controller.get();
		// The plugin is added after setup() has already created, started and resumed the activity,
		// so the first event it hears is the pause, and nothing else is logged before it.
		activity.addPlugin(new ChartboostBridgeAndroid());

		controller.pause().resume().pause().stop().destroy();

		assertEquals(Arrays.asList("activity paused: " + activity, "activity resumed: " + activity,
				"activity paused: " + activity, "activity stopped: " + activity, "activity destroyed: " + activity),
				Logs.of("Chartboost"));
	}
}
