/*
 * Connects a Unity game to the Tapjoy SDK on Android and reports every SDK result back to Unity by
 * sending string messages to one receiver object. Initialize connects using the device identifier
 * as the user id. On success it starts a Tapjoy session, registers video and earned-currency
 * listeners, and only then tells Unity "success"; on failure it tells Unity "fail". Full-screen
 * placements are cached by name, requested with GetFullScreenAd and shown with ShowFullScreenAd,
 * while the offer wall is a single placement. Initialize must run before anything else, because it
 * sets the activity that session start and stop rely on.
 */
package com.tapjoy.TapjoyBridge;

import android.app.Activity;

import com.draderel.unityplugin.deviceutility.DeviceUtilityBridgeAndroid;
import com.draderel.unityutilities.BaseUnityPlugin;
import com.draderel.unityutilities.UnityPluginActivity;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.TJVideoListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyLog;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Acts as the TJPlacementListener for every placement it creates, so full-screen and offer-wall
 * callbacks both arrive in the same methods and reach Unity as the same messages.
 */
public class TapjoyBridge extends BaseUnityPlugin implements TJPlacementListener {
    private static final String TAG = "TAPJOY BRIDGE";
    /**
     * Name of the Unity GameObject that receives every UnitySendMessage call here; each CALLBACK
     * constant names a method on that object.
     */
    private static final String TAPJOY_CALLBACK_RECEIVER_NAME = "TapjoyAndroidReceiver";
   
    /**
     * Gates both this class's Log output and TapjoyLog debug mode, which is applied once the
     * connection succeeds, so it must be set before Initialize to affect SDK logging.
     */
    public boolean enableDebugLogs = false;
    
    /**
     * Keyed by placement name; entries are created lazily in GetFullScreenAd and never removed, so
     * repeated requests reuse the same TJPlacement.
     */
    HashMap<String, TJPlacement> placements = new HashMap<String, TJPlacement>();
    /**
     * Stays null until RequestOfferWall runs; each later request replaces it.
     */
    private TJPlacement offerWall;
    
    /**
     * Captured in Initialize and used later to post session start and stop to the UI thread.
     */
    private Activity _unityActivity;
    
    /**
     * Shared by connect success and failure; Unity tells them apart by the payload, "success" or
     * "fail".
     */
    private final String CALLBACK_onInitializeFinished = "_callback_onConnect";
    
    private final String CALLBACK_onGetFullScreenAdFail = "_callback_onGetFullScreenAdFail";
	private final String CALLBACK_onGetFullScreenAdSuccess = "_callback_onGetFullScreenAdSuccess";
	private final String CALLBACK_onViewDidDisappear = "_callback_onViewDidDisappear";
	private final String CALLBACK_onViewDidAppear = "_callback_onViewDidAppear";
	private final String CALLBACK_onGetOfferWallResponse = "_callback_onGetOfferWallResponse";
	
	private final String CALLBACK_onVideoStart = "_callback_onVideoStart";
	private final String CALLBACK_onVideoError = "_callback_onVideoError";
	private final String CALLBACK_onVideoComplete = "_callback_onVideoComplete";
	
	private final String CALLBACK_onEarnedPoints = "_callback_onEarnedPoints";
	private final String CALLBACK_onGetTapPoints = "_callback_onGetPoints";
	private final String CALLBACK_onGetTapPointsError = "_callback_onGetPointsError";
	private final String CALLBACK_onSpendTapPoints = "_callback_onSpendPoints";
	private final String CALLBACK_onSpendTapPointsError = "_callback_onSpendPointsError";
	
	private void Log(String msg) {
        if (enableDebugLogs) {
            TapjoyLog.i(TAG, msg);
        }
    }

    /**
     * Returns before the connection completes; the outcome arrives later through
     * onConnectingSuccess or onConnectFail.
     */
    public void Initialize(String appId, String sdkKey) {
        _unityActivity = UnityPlayer.currentActivity;
        
        UnityPluginActivity.getCurrent().addPlugin(this);

        Hashtable<String, String> flags = new Hashtable<String, String>();
        
        // The device identifier is used as the Tapjoy user id
        String deviceIdentifier = new DeviceUtilityBridgeAndroid().getDeviceIdentifier();
        flags.put("TJC_OPTION_USER_ID", deviceIdentifier);
        
        Log("connecting... appId: "+appId);
        // The application context is passed rather than the activity, and the flags carry the user
        // id set just above.
        Tapjoy.connect(_unityActivity.getApplicationContext(), sdkKey, flags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                onConnectingSuccess();
            }

            @Override
            public void onConnectFailure() {
                onConnectFail();
            }
        });
    }

    /**
     * Listeners are registered before the "success" message is sent, so Unity can act on it
     * without missing video or currency events.
     */
    public void onConnectingSuccess() {
        // for Debugging, set the debug flag to true
        TapjoyLog.setDebugEnabled(enableDebugLogs);
        Log("connection success!");
        StartTapjoySession();
        // The videoListener lets the app know when a video has begun playing, completed playing, or if there was an error
        Tapjoy.setVideoListener(new TJVideoListener() {
            @Override
            public void onVideoStart() {
                Log("video has started");
                UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onVideoStart, "");
            }

            @Override
            public void onVideoError(int statusCode) {
                // Used for any status code other than 1 to 3, so for example code 4 reaches Unity
                // as "<Undefined error>".
                String statusCodeText = "<Undefined error>";
                switch (statusCode) {
                    case 1:
                        statusCodeText = "SD card or external storage is not mounted to the device.";
                        break;
                    case 2:
                        statusCodeText = "Network error occurred while trying to initialize videos.";
                        break;
                    case 3:
                        statusCodeText = "Error while trying to play video.";
                        break;
                    default:
                        break;
                }
                Log("Video play error: " + statusCodeText);
                UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onVideoError, statusCodeText);
            }

            @Override
            public void onVideoComplete() {
                Log("video has completed");
                UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onVideoComplete, "");
            }
        });

        // The EarnedCurrencyListener receives callbacks for currency earned events.
        Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
            @Override
            public void onEarnedCurrency(String currencyName, int amount) {
                Log("Earned points: " + amount);
                // Only the amount is forwarded, as a decimal string (25 becomes "25"); the
                // currency name is dropped.
                UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onEarnedPoints, amount+"");
            }
        });
        
        UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onInitializeFinished, "success");
    }

    private void StartTapjoySession() {
        // Posted to the UI thread, so the session may start after Unity has already received the
        // connect success message.
        _unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Tapjoy.onActivityStart(_unityActivity);
            }
        });
    }
    
    // GET POINTS
    public void GetPoints() {
        Log("GetPoints");
        // Asynchronous; the balance goes to Unity as a string, and a failure sends the SDK's error
        // text to a separate callback.
        Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
            @Override
            public void onGetCurrencyBalanceResponseFailure(String error) {
                Log("GetUpdatePoints Failed: "+error);
                UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onGetTapPointsError, error);
            }

            @Override
            public void onGetCurrencyBalanceResponse(String currencyName, int pointTotal) {
                Log("GetUpdatePoints Succeeded:");
                Log("currencyName: "+currencyName);
                Log("pointTotal: "+pointTotal);
                UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onGetTapPoints, pointTotal+"");
            }
        });
    }
    
    // SPEND POINTS
    public void SpendPoints(int amount) {
        Log("SpendPoints amount: "+amount);
        // On success Unity receives the pointTotal reported by the SDK, not the amount that was
        // requested.
        Tapjoy.spendCurrency(amount, new TJSpendCurrencyListener() {
            @Override
            public void onSpendCurrencyResponse(String currencyName, int pointTotal) {
                Log("SpendPoints GetUpdatePoints Succeeded:");
                Log("currencyName: "+currencyName);
                Log("pointTotal: "+pointTotal);
                UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onSpendTapPoints, pointTotal+"");
            }

            @Override
            public void onSpendCurrencyResponseFailure(String error) {
                Log("GetUpdatePoints Failed: "+error);
                UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onSpendTapPointsError, error);
            }
        });
    }

    public void onConnectFail() {
        Log("Tapjoy connect call failed.");
        UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onInitializeFinished, "fail");
    }
    
    
    // FULL SCREEN ADS
    public void GetFullScreenAd(String placement) {
        Log("GetFullScreenAd");
        // The result of getPlacement is stored even if it is null, so the key can exist with a
        // null value; that is why the lookup below is null-checked.
        if(!placements.containsKey(placement)) {
        	placements.put(placement, Tapjoy.getPlacement(placement, this));
        }
        
        TJPlacement currentPlacement = placements.get(placement);
        if (currentPlacement != null) {
            // Results arrive through onRequestSuccess, onRequestFailure and onContentReady, which
            // report to Unity under this placement's name.
            currentPlacement.requestContent();
        }
    }

    public void ShowFullScreenAd(String placement) {
        Log("ShowFullScreenAd");
        
        TJPlacement currentPlacement = placements.get(placement);
        // A placement that was never requested, is null, or is not both available and ready sends
        // the fail message with its name instead of showing anything.
        if ( !placements.containsKey(placement) || currentPlacement == null || !currentPlacement.isContentAvailable() || !currentPlacement.isContentReady()) {
            UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onGetFullScreenAdFail, placement);
        }else {
            // Showing and closing are reported to Unity through onContentShow and
            // onContentDismiss.
            currentPlacement.showContent();
        }
    }
    
    
    // OFFER WALL
    public void RequestOfferWall(String event) {
    	Log("RequestOfferWall");
        // Builds a fresh placement on every call, and its callbacks go to the same full-screen
        // fail and success messages, carrying the event name.
        offerWall = new TJPlacement(UnityPlayer.currentActivity.getApplicationContext(), event, this);
        offerWall.requestContent();
    }
    
    public void ShowOfferWall() {
        Log("ShowOfferWall");
        // Does nothing and sends no message if no request was made or no content is available.
        if (offerWall != null && offerWall.isContentAvailable()) {
            offerWall.showContent();
        }
    }
    
    public boolean IsOfferWallAvailable() {
    	Log("IsOfferWallAvailable");
    	// Returns false until RequestOfferWall has been called at least once.
    	if ( offerWall != null ) {
    		return offerWall.isContentAvailable(); 
    	}
    	return false;
    }
    
    
    // CALLBACKS
    
	/**
	 * Called when content dismisses.
	 * @param placement
	 */
	@Override
	public void onContentDismiss(TJPlacement placement) {
		Log("content Did Disappear");
        // Unity receives the placement name, so it can tell which full-screen ad or offer wall
        // closed.
        UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onViewDidDisappear, placement.getName());
    }

    /**
     * Called when content appears.
     * @param placement
     */
    @Override
    public void onContentShow(TJPlacement placement) {
    	Log("content Did Show");
       // Passes the placement name, the same value used as the key in placements.
       UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onViewDidAppear, placement.getName());
    }
    
    
    /**
     * Called when content is ready to be displayed.
     * @param placement
     */
    @Override
    public void onContentReady(TJPlacement placement) {
    	Log("content is ready");
        // This is the success signal for a request; ShowFullScreenAd also needs isContentReady,
        // which is expected to hold once this callback has fired.
        UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onGetFullScreenAdSuccess, placement.getName());
    }
    
    @Override
    public void onRequestSuccess(TJPlacement placement) {
        Log("onRequestSuccess, content is available: "+placement.isContentAvailable());
    	// A successful request with no content is reported to Unity as a failure; when content
    	// exists, success is reported later through onContentReady.
    	if ( !placement.isContentAvailable() ) {
                UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME,
                                             CALLBACK_onGetFullScreenAdFail,
                                             placement.getName());
        }
    }

    /**
     * Called when content request fails.
     * @param placement
     * @param error
     */
    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) {
    	// The error text is only logged; Unity receives just the placement name on the same fail
    	// callback.
    	Log("send Event Fail"+error.message);
    	UnityPlayer.UnitySendMessage(TAPJOY_CALLBACK_RECEIVER_NAME, CALLBACK_onGetFullScreenAdFail, placement.getName());
    }
    
	/**
	 * Called on a purchase request from content; not handled.
	 * @param placement
	 * @param request
	 * @param productId
	 */
	@Override
	public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
		
	}

	/**
	 * Called when a reward is received from content; not handled.
	 * @param placement
	 * @param request
	 * @param itemName
	 * @param itemQuantity
	 */
	@Override
	public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemName, int itemQuantity) {
		
	}

    @Override
    public void onDestroy() {
        Log("onDestroy");
        EndTapjoySession();
        super.onDestroy();
    }

    private void EndTapjoySession() {
        // Posted to the UI thread, like StartTapjoySession, using the activity captured in
        // Initialize.
        _unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Tapjoy.onActivityStop(_unityActivity);
            }
        });
    }

}
