/*
 * Bridges MobVista rewarded video to Unity. One handler is created lazily for each placement id
 * and cached, and each handler reports back to this object as its listener. Every SDK event is
 * relayed to the "MobVistaAndroidVideoAdsReceiver" Unity object through UnitySendMessage.
 * initialize must be called before any other method, because it captures the current activity and
 * creates the handler map. The debug switches toggle both this class's logcat output and the SDK's
 * global debug flag.
 */
package com.mobvista.MobVistaBridge;

import android.app.Activity;

import com.mobvista.msdk.MobVistaConstans;
import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.RewardVideoListener;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class MobVistaVideoAdsBridge implements RewardVideoListener {

	private Activity _currentActivity;

	/**
	 * Maps placement id to handler; entries are never removed, so each placement keeps one handler
	 * for the bridge's lifetime.
	 */
	private Map<String,MVRewardVideoHandler>	_rewardVideoHandlerMap;

	private boolean _isDebugLogsEnabled;

	private static final String TAG					= "MobVistaVideoAdsBridge";
	private static final String MOBVISTA_CALLBACK_RECEIVER_NAME		= "MobVistaAndroidVideoAdsReceiver";

	private static final String CALLBACK_ON_VIDEO_LOAD_SUCCESS		= "CallBackOnVideoLoaded";
	private static final String CALLBACK_ON_VIDEO_LOAD_FAILED		= "CallBackOnVideoLoadFailed";
	private static final String CALLBACK_ON_VIDEO_AD_CLICK	= "CallBackOnVideoAdClicked";
	private static final String CALLBACK_ON_AD_CLOSE				= "CallBackOnAdClose";
	private static final String CALLBACK_ON_AD_SHOW_FAILED			= "CallBackOnAdShowFailed";
	private static final String CALLBACK_ON_AD_SHOW					= "CallBackOnAdShow";
	private static final String CALLBACK_ON_AD_WATCHED				= "CallBackOnVideoAdWatched";

	public void initialize()
	{
		_isDebugLogsEnabled		= false;
		_currentActivity			= UnityPlayer.currentActivity;

		_rewardVideoHandlerMap = new HashMap<String, MVRewardVideoHandler>();
	}

	/**
	 * Querying a placement that has no handler yet creates and registers one as a side effect.
	 */
	public boolean isFullScreenAdLoaded(String placementId)
	{
		MVRewardVideoHandler rewardVideoHandler = GetRewardVideoHandlerByPlacementId(placementId);
		Log("isFullScreenAdLoaded " + rewardVideoHandler.isReady() + " placementId: " + placementId);
		return rewardVideoHandler.isReady();
	}

	public void loadFullScreenAd(String placementId)
	{
		Log("loadFullScreenAd " + placementId);
		MVRewardVideoHandler rewardVideoHandler = GetRewardVideoHandlerByPlacementId(placementId);
		// The load result arrives asynchronously through onVideoLoadSuccess or onVideoLoadFail.
		rewardVideoHandler.load();
	}

	public void showFullScreenAd(String placementId)
	{
		Log("showFullScreenAd " + placementId);
		GetRewardVideoHandlerByPlacementId(placementId).show("This is an empty text.....");
	}

	public void enableDebugLogs()
	{
		_isDebugLogsEnabled = true;
		// MobVistaConstans.DEBUG is a static flag, so this affects SDK logging for the whole
		// process, not just this bridge.
		MobVistaConstans.DEBUG = true;
	}

	public void disableDebugLogs()
	{
		_isDebugLogsEnabled = false;
		MobVistaConstans.DEBUG = false;
	}

	/**
	 * The first call for an id builds a handler bound to the activity captured in initialize and
	 * registers this bridge as its listener; later calls return that same handler. Example: two
	 * loads of "p1" reuse one handler, while "p2" gets its own.
	 */
	private MVRewardVideoHandler GetRewardVideoHandlerByPlacementId(String placementId)
	{
		MVRewardVideoHandler rewardVideoHandler;
		if(_rewardVideoHandlerMap.containsKey(placementId))
		{
			rewardVideoHandler = _rewardVideoHandlerMap.get(placementId);
		}
		else {
			rewardVideoHandler = new MVRewardVideoHandler(_currentActivity, placementId);
			rewardVideoHandler.setRewardVideoListener(this);
			_rewardVideoHandlerMap.put(placementId,rewardVideoHandler);
		}
		return rewardVideoHandler;
	}

	@Override
	public void onVideoLoadSuccess(String placementId) {
		Log("onVideoLoadSuccess");
		UnityPlayer.UnitySendMessage(MOBVISTA_CALLBACK_RECEIVER_NAME, CALLBACK_ON_VIDEO_LOAD_SUCCESS, "");
	}

	@Override
	public void onVideoLoadFail(String errMsg) {
		Log("onVideoLoadFail " + errMsg);
		UnityPlayer.UnitySendMessage(MOBVISTA_CALLBACK_RECEIVER_NAME, CALLBACK_ON_VIDEO_LOAD_FAILED, errMsg);
	}

	@Override
	public void onAdShow() {
		Log("onAdShow");
		UnityPlayer.UnitySendMessage(MOBVISTA_CALLBACK_RECEIVER_NAME, CALLBACK_ON_AD_SHOW, "");
	}

	@Override
	public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
		// On a complete view Unity is sent CallBackOnVideoAdWatched before CallBackOnAdClose; the
		// reward name and amount are only logged. An incomplete view sends only the close message.
		Log("onAdClose completed : " + isCompleteView + " rewardAmont : " + rewardAmount);

		if (isCompleteView)
		{
			UnityPlayer.UnitySendMessage(MOBVISTA_CALLBACK_RECEIVER_NAME, CALLBACK_ON_AD_WATCHED, "");
		}
		UnityPlayer.UnitySendMessage(MOBVISTA_CALLBACK_RECEIVER_NAME, CALLBACK_ON_AD_CLOSE, "");
	}

	@Override
	public void onShowFail(String errMsg) {
		Log("onShowFail " + errMsg);
		UnityPlayer.UnitySendMessage(MOBVISTA_CALLBACK_RECEIVER_NAME, CALLBACK_ON_AD_SHOW_FAILED, errMsg);
	}

	@Override
	public void onVideoAdClicked(String unitId) {
		Log("onVideoAdClicked");
		UnityPlayer.UnitySendMessage(MOBVISTA_CALLBACK_RECEIVER_NAME, CALLBACK_ON_VIDEO_AD_CLICK, unitId);
	}

	private void Log( String msg)
	{
		if( _isDebugLogsEnabled)
			android.util.Log.i(TAG, msg);
	}
}
