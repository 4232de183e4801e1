// Stand-in for the MobVista ad SDK (no registry serves it). It keeps the configuration and the
// private-info settings that it is given; it counts as initialised for the application whose
// context init was given, as the real SDK lives in the app's process.
package com.mobvista.msdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK
{
	private static final String TAG = "MobVistaSDK";

	private final Map<String, String> configuration = new HashMap<String, String>();
	private final Map<String, Integer> privateInfo = new HashMap<String, Integer>();
	private Context application;

	public Map<String, String> getMVConfigurationMap(String appId, String appKey)
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("appId", appId);
		map.put("appKey", appKey);
		return map;
	}

	public void init(Map<String, String> map, Context context)
	{
		configuration.clear();
		configuration.putAll(map);
		application = context.getApplicationContext();
		Log.i(TAG, "initialised with " + configuration);
	}

	public void setUserPrivateInfoType(Context context, String key, int value)
	{
		privateInfo.put(key, value);
		Log.i(TAG, "private info " + privateInfo);
	}

	public boolean isInitialised(Context context)
	{
		return application != null && application == context.getApplicationContext();
	}
}
