/*
 * Checks DeviceUtilityBridgeAndroid against values set up through Robolectric: the app's
 * directories, a stored ANDROID_ID, the default locale, an AlertDialog it builds, ActivityManager
 * memory figures, a sticky battery broadcast, disk space and the clipboard. The bridge is
 * constructed before any activity exists and is only called after launch has set one up.
 */
package com.draderel.unityplugin.deviceutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import com.draderel.unityhost.Logs;
import com.draderel.unityutilities.UnityPluginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilityBridgeAndroidTest
{
	private UnityPluginActivity activity;
	private final DeviceUtilityBridgeAndroid device = new DeviceUtilityBridgeAndroid();

	@Before
	public void launch()
	{
		activity = Robolectric.buildActivity(UnityPluginActivity.class).setup().get();
	}

	@Test
	public void pathsAreTheAppsDirectories()
	{
		assertEquals(activity.getFilesDir().getAbsolutePath(), device.getUserDataPath());
		assertEquals(activity.getCacheDir().getAbsolutePath(), device.getCachePath());
		assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), device.getAndroidExternalSavePath());
	}

	@Test
	public void identityComesFromTheDeviceAndTheManifest()
	{
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals("9774d56d682e549c", device.getDeviceIdentifier());
		assertEquals("com.draderel.subwaysurf", device.getBundleIdentifier());
		assertEquals("1.0", device.getBundleVersion());
		assertEquals(1, device.getAndroidVersionCode());
		assertEquals(Build.VERSION.RELEASE, device.getOSVersion());
		assertEquals(35, device.getAndroidApiLevel());
	}

	@Test
	public void localeKeepsOnlyTwoLetterCodesUnlessUnfiltered()
	{
		// Each row holds a tag, its filtered form and its unfiltered form. es-419 loses its
		// numeric region, and fil-PH, with a three-letter language, filters to an empty string,
		// while the unfiltered form always keeps the whole tag.
		String[][] cases = {{"en-US", "en-US", "en-US"}, {"es-419", "es", "es-419"}, {"fil-PH", "", "fil-PH"}};
		for (String[] tagLocaleUnfiltered : cases)
		{
			// Locale.setDefault changes the JVM-wide default, which this test does not restore.
			Locale.setDefault(Locale.forLanguageTag(tagLocaleUnfiltered[0]));
			assertEquals(tagLocaleUnfiltered[1], device.getLocale());
			assertEquals(tagLocaleUnfiltered[2], device.getUnfilteredLocale());
		}
	}

	@Test
	public void nativePopupReportsThePressedButtonWithTheCookie()
	{
		// The arguments are cookie 7, then the title, message, negative label and positive label;
		// the null third label leaves the neutral button hidden.
		device.showNativePopup(7, "Rate us", "Do you like it?", "Later", "Yes", null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Rate us", shadowOf(dialog).getTitle());
		assertEquals("Do you like it?", shadowOf(dialog).getMessage());
		assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling runs whatever the click posted to the main thread before the message to Unity is
		// read.
		shadowOf(activity.getMainLooper()).idle();
		// The argument joins the cookie and the pressed button's constant with a semicolon:
		// BUTTON_NEGATIVE is -2, which gives 7;-2.
		assertEquals("DeviceUtility Receiver._callback_alertViewDidDismissWithButtonIndex(\"7;-2\")", Logs.last("Unity"));
	}

	@Test
	public void memoryFiguresComeFromTheActivityManager()
	{
		ShadowActivityManager activityManager = shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE));
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		// 1572864 bytes is 1.5 MiB, and the expected 1 shows that free memory is reported in whole
		// MiB, rounded down.
		memoryInfo.availMem = 1572864L;
		activityManager.setMemoryInfo(memoryInfo);
		activityManager.setMemoryClass(256);
		assertEquals(1, device.getDeviceFreeMemory());
		assertEquals(256, device.getDeviceMemoryLimit());
		// A positive usage needs this app's process in the list, and the figure then comes from
		// ShadowProcessMemory's heap reading.
		assertTrue(device.getDeviceCurrentMemoryUsage() > 0);

		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
		other.processName = "com.example.other";
		// With only another process listed, no entry matches this app and the usage falls to 0.
		activityManager.setProcesses(Collections.singletonList(other));
		assertEquals(0, device.getDeviceCurrentMemoryUsage());
	}

	@Test
	public void batteryLevelIsAPercentOfScaleOrMinusOne()
	{
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
		// 45 on a scale of 50 gives 45 * 100 / 50 = 90 percent.
		assertEquals(90, device.getBatteryLevel());

		// The new sticky broadcast replaces the first, so the scale is gone and the level cannot
		// be scaled, which gives -1.
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45));
		assertEquals(-1, device.getBatteryLevel());
	}

	@Test
	public void diskSpaceIsInMegabytesAndSdCardSpaceMinusOneWithoutACard()
	{
		assertTrue(device.getTotalDiskSpace() > 0);
		// Bytes are divided by 1048576, so totals are whole MiB, rounded down.
		assertEquals(Environment.getDataDirectory().getTotalSpace() / 1048576L, device.getTotalDiskSpace());
		// Free space can shift between the two reads, so a difference of up to 64 MiB is allowed.
		assertEquals(Environment.getDataDirectory().getFreeSpace() / 1048576L, device.getFreeDiskSpace(), 64);
		assertEquals(-1, device.getTotalSDCardSpace());
		assertEquals(-1, device.getFreeSDCardSpace());
	}

	@Test
	public void clipboardGetsThePlainText()
	{
		device.setDeviceClipBoard("copied text");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("copied text", clipboard.getPrimaryClip().getItemAt(0).getText());
		assertEquals("text/plain", clipboard.getPrimaryClip().getDescription().getMimeType(0));
	}
}
