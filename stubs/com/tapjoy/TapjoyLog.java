// Stand-in for the Tapjoy ad SDK (no registry serves it): its log, written only while debug is enabled.
package com.tapjoy;

import android.util.Log;

public class TapjoyLog
{
	private static boolean debugEnabled;

	public static void setDebugEnabled(boolean enabled)
	{
		debugEnabled = enabled;
	}

	public static void i(String tag, String msg)
	{
		if (debugEnabled)
			Log.i(tag, msg);
	}
}
