// Stand-in for the Tapjoy ad SDK (no registry serves it). It connects in memory, holds one
// currency balance from 0 and keeps the listeners that content reports to; every answer is given
// synchronously.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy
{
	private static final String TAG = "Tapjoy";
	private static final String CURRENCY_NAME = "points";

	static boolean connected;
	static TJVideoListener videoListener;
	static TJEarnedCurrencyListener earnedCurrencyListener;
	private static String userId;
	private static int balance;

	public static void connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener)
	{
		// Any non-empty key connects here, whereas Tapjoy checks the key with its servers.
		connected = sdkKey != null && sdkKey.length() > 0;
		if (!connected)
		{
			listener.onConnectFailure();
			return;
		}
		userId = (String) flags.get("TJC_OPTION_USER_ID");
		Log.i(TAG, "connected as user " + userId);
		listener.onConnectSuccess();
	}

	public static void onActivityStart(Activity activity)
	{
		// Only logs here, whereas Tapjoy tracks the session with these calls.
		Log.i(TAG, "session started: " + activity);
	}

	public static void onActivityStop(Activity activity)
	{
		Log.i(TAG, "session ended: " + activity);
	}

	public static void setVideoListener(TJVideoListener listener)
	{
		videoListener = listener;
	}

	public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener)
	{
		earnedCurrencyListener = listener;
	}

	public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener)
	{
		listener.onGetCurrencyBalanceResponse(CURRENCY_NAME, balance);
	}

	public static void spendCurrency(int amount, TJSpendCurrencyListener listener)
	{
		if (amount > balance)
		{
			listener.onSpendCurrencyResponseFailure("Balance of " + balance + " " + CURRENCY_NAME + " is less than " + amount);
			return;
		}
		balance -= amount;
		listener.onSpendCurrencyResponse(CURRENCY_NAME, balance);
	}

	static void earnCurrency(int amount)
	{
		balance += amount;
		if (earnedCurrencyListener != null)
			earnedCurrencyListener.onEarnedCurrency(CURRENCY_NAME, amount);
	}

	public static TJPlacement getPlacement(String name, TJPlacementListener listener)
	{
		return new TJPlacement(null, name, listener);
	}
}
