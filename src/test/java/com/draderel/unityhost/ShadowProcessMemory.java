/*
 * Builds one MemoryInfo per requested pid, each carrying the same heap figure whatever process the
 * pid names.
 */
package com.draderel.unityhost;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Robolectric, the host here, has no memory figures for a process: this reports the JVM's used
 * heap as each process's private dirty memory, as a device reports the game's. robolectric.properties
 * installs it for the tests and the start.
 */
@Implements(ActivityManager.class)
public class ShadowProcessMemory extends ShadowActivityManager
{
	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids)
	{
		Runtime runtime = Runtime.getRuntime();
		Debug.MemoryInfo[] memoryInfo = new Debug.MemoryInfo[pids.length];
		for (int i = 0; i < pids.length; i++)
		{
			memoryInfo[i] = new Debug.MemoryInfo();
			// Used heap is total minus free, in KB: a 64 MiB heap with 40 MiB free gives 25165824
			// / 1024 = 24576. Every other field stays zero, so the private dirty total equals this
			// figure.
			memoryInfo[i].dalvikPrivateDirty = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024);
		}
		return memoryInfo;
	}
}
