// Stand-in for the MobVista ad SDK (no registry serves it): loads one placement's rewarded video
// and plays it at once, reporting to its listener synchronously.
package com.mobvista.msdk.out;

import android.app.Activity;

public class MVRewardVideoHandler
{
	/**
	 * A fixed reward of 1 here, whereas the real SDK reports the amount set for the reward on the
	 * ad network.
	 */
	private static final float REWARD_AMOUNT = 1;

	private final Activity activity;
	private final String placementId;
	private RewardVideoListener listener;
	private boolean ready;

	public MVRewardVideoHandler(Activity activity, String placementId)
	{
		this.activity = activity;
		this.placementId = placementId;
	}

	public void setRewardVideoListener(RewardVideoListener rewardVideoListener)
	{
		listener = rewardVideoListener;
	}

	public void load()
	{
		if (!MobVistaSDKFactory.getMobVistaSDK().isInitialised(activity))
		{
			listener.onVideoLoadFail("MobVista SDK is not initialised");
			return;
		}
		ready = true;
		listener.onVideoLoadSuccess(placementId);
	}

	public boolean isReady()
	{
		return ready;
	}

	public void show(String rewardId)
	{
		if (!ready)
		{
			listener.onShowFail("No video loaded for " + placementId);
			return;
		}
		ready = false;
		listener.onAdShow();
		listener.onAdClose(true, rewardId, REWARD_AMOUNT);
	}
}
