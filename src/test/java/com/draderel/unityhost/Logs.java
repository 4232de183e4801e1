/*
 * Collects, in logging order, the message text of every line ShadowLog holds for one tag. last
 * gives null rather than throwing when nothing was logged under that tag.
 */
package com.draderel.unityhost;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Reads back what the tests' calls wrote to the log, the messages to Unity among them. */
public final class Logs
{
	public static List<String> of(String tag)
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	public static String last(String tag)
	{
		List<String> messages = of(tag);
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}
}
