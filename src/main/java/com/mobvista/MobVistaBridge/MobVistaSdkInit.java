/*
 * Initializes the MobVista SDK on the UI thread, building its configuration from the app id and
 * key and then setting both user-data authority values.
 */
package com.mobvista.MobVistaBridge;

import android.app.Activity;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

public class MobVistaSdkInit
{
    public void initialize( final String appId, final String sdkKey )
    {
        final Activity currentActivity = UnityPlayer.currentActivity;

        // Init runs later on the activity's UI thread, so initialize returns before the SDK is set
        // up.
        currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
                Map<String, String> map = sdk.getMVConfigurationMap(appId, sdkKey);

                map.put("applicationID", "com.example.runnergame");

                sdk.init(map, currentActivity);
                sdk.setUserPrivateInfoType(currentActivity, "authority_device_id", 1);
                sdk.setUserPrivateInfoType(currentActivity, "authority_general_data", 1);
            }
        });
    }
}
