// Stand-in for the MobVista ad SDK (no registry serves it): told of a rewarded video's load and show.
package com.mobvista.msdk.out;

public interface RewardVideoListener
{
	void onVideoLoadSuccess(String placementId);
	void onVideoLoadFail(String errMsg);
	void onAdShow();
	void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);
	void onShowFail(String errMsg);
	void onVideoAdClicked(String unitId);
}
