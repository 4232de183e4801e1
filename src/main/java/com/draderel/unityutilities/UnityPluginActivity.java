/*
 * Keeps one plugin list per activity instance and a static pointer to the live activity. Start and
 * resume reach the plugins after the platform's own work has run, while pause, stop and destroy
 * reach them before it.
 */
package com.draderel.unityutilities;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's activity. Plugins register with addPlugin, usually from Unity's thread, and each
 * lifecycle callback is forwarded to every registered plugin on the UI thread.
 */
public class UnityPluginActivity extends UnityPlayerActivity
{
	private static UnityPluginActivity current;

	/**
	 * Iteration walks a snapshot, so a plugin added while a loop is running never breaks that loop
	 * and first hears the next event. A recreated activity starts with an empty list.
	 */
	private final List<BaseUnityPlugin> plugins = new CopyOnWriteArrayList<BaseUnityPlugin>();

	public static UnityPluginActivity getCurrent()
	{
		return current;
	}

	public void addPlugin(BaseUnityPlugin plugin)
	{
		plugins.add(plugin);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		current = this;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		for (BaseUnityPlugin plugin : plugins)
			plugin.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		for (BaseUnityPlugin plugin : plugins)
			plugin.onResume();
	}

	@Override
	protected void onPause()
	{
		for (BaseUnityPlugin plugin : plugins)
			plugin.onPause();
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		for (BaseUnityPlugin plugin : plugins)
			plugin.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		for (BaseUnityPlugin plugin : plugins)
			plugin.onDestroy();
		super.onDestroy();
		// Cleared only if no newer activity has already replaced it in its own onCreate.
		if (current == this)
			current = null;
	}
}
