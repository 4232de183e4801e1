/*
 * Every hook is empty, so a plugin overrides only the events it needs; there is no hook for
 * onCreate, so plugins never hear it.
 */
package com.draderel.unityutilities;

/**
 * A plugin that lives with the game's activity. Once registered with
 * UnityPluginActivity.addPlugin, it receives the activity's lifecycle through these hooks;
 * subclasses override them and call through super.
 */
public abstract class BaseUnityPlugin
{
	public void onStart()
	{
	}

	public void onResume()
	{
	}

	public void onPause()
	{
	}

	public void onStop()
	{
	}

	public void onDestroy()
	{
	}
}
