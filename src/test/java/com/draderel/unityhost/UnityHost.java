/*
 * Runs a script of calls against the activity and the bridges by reflection, keeping one instance
 * per named class so state carries from line to line. carryOut handles the built-in commands
 * itself and passes any other line to invoke, which converts the text arguments with convert.
 * After each line the main looper is idled, so work posted to the UI thread has run and logged
 * before the result prints.
 */
package com.draderel.unityhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import com.draderel.unityutilities.UnityPluginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: plays Unity's part under Robolectric. It launches UnityPluginActivity, then carries
 * out the calls in the file that -Dcalls names, one a line, and prints each with what it returned
 * and the log lines, among them the messages sent to Unity. Run it with
 * mvn -q test -Dtest=UnityHost -Dcalls=/absolute/path/of/calls.txt; README.md gives the format.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost
{
	/**
	 * A double-quoted run becomes one word without its quotes, and anything else splits on
	 * whitespace: Foo setTitle "Rate us" 7 gives Foo, setTitle, Rate us and 7.
	 */
	private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	private final Map<String, Object> instances = new HashMap<String, Object>();
	private ActivityController<UnityPluginActivity> controller;

	@Test
	public void run() throws Exception
	{
		ShadowLog.stream = System.out;
		controller = Robolectric.buildActivity(UnityPluginActivity.class).setup();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls"))))
		{
			List<String> words = split(line);
			if (words.isEmpty() || words.get(0).startsWith("#"))
				continue;
			System.out.println("> " + line.trim());
			Object result = carryOut(words.get(0), words.subList(1, words.size()));
			shadowOf(Looper.getMainLooper()).idle();
			if (result != null)
				System.out.println("  = " + result);
		}
	}

	private static List<String> split(String line)
	{
		List<String> words = new ArrayList<String>();
		Matcher matcher = WORD.matcher(line);
		while (matcher.find())
			words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
		return words;
	}

	private Object carryOut(String first, List<String> args) throws Exception
	{
		switch (first)
		{
			case "pause": controller.pause(); return null;
			case "resume": controller.resume(); return null;
			case "stop": controller.stop(); return null;
			case "destroy": controller.destroy(); return null;
			case "android_id":
				Settings.Secure.putString(controller.get().getContentResolver(), Settings.Secure.ANDROID_ID, args.get(0));
				return null;
			case "battery":
				Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
				// With anything but exactly two arguments the broadcast carries no extras, and
				// because it replaces the sticky one, later battery reads see neither level nor
				// scale.
				if (args.size() == 2)
					battery.putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(args.get(0)))
							.putExtra(BatteryManager.EXTRA_SCALE, Integer.parseInt(args.get(1)));
				controller.get().sendStickyBroadcast(battery);
				return null;
			case "press":
				AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
				dialog.getButton(Integer.parseInt(args.get(0))).performClick();
				return null;
			default:
				// The first word is taken as a class name and the second as its member, so a line
				// holding only one unknown word fails here.
				return invoke(first, args.get(0), args.subList(1, args.size()));
		}
	}

	/** Calls a public method by name and argument count, or sets a public field, as Unity does. */
	private Object invoke(String className, String member, List<String> args) throws Exception
	{
		Class<?> type = Class.forName(className);
		Object target = instances.get(className);
		if (target == null)
		{
			target = type.getConstructor().newInstance();
			instances.put(className, target);
		}
		for (Method method : type.getMethods())
		{
			// Only the name and the argument count are compared, so of two public overloads with
			// the same count, whichever getMethods lists first is the one called.
			if (method.getName().equals(member) && method.getParameterCount() == args.size())
			{
				Object[] values = new Object[args.size()];
				for (int i = 0; i < values.length; i++)
					values[i] = convert(args.get(i), method.getParameterTypes()[i]);
				return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, values);
			}
		}
		// When no method matches, the member is treated as a public field and set from the first
		// argument; when neither exists, getField throws NoSuchFieldException.
		Field field = type.getField(member);
		field.set(target, convert(args.get(0), field.getType()));
		return null;
	}

	private static Object convert(String value, Class<?> type)
	{
		if (type == int.class)
			return Integer.parseInt(value);
		if (type == boolean.class)
			return Boolean.parseBoolean(value);
		if (type == String[].class)
			return value.isEmpty() ? new String[0] : value.split(",");
		// Any other parameter type receives the text unchanged, so only String parameters accept
		// it; a long or float parameter makes invoke throw.
		return value;
	}
}
