// Stand-in for the Unity engine's player (the engine is not rebuilt here): it keeps the current
// activity and writes each message meant for a GameObject to the log.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
	public static Activity currentActivity;

	public UnityPlayer(Activity activity)
	{
		currentActivity = activity;
	}

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		// Only logs; Unity calls the method on that GameObject.
		Log.i("Unity", gameObject + "." + method + "(\"" + message + "\")");
	}
}
