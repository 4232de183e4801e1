// Stand-in for the MobVista ad SDK (no registry serves it): gives the one SDK.
package com.mobvista.msdk.out;

import com.mobvista.msdk.MobVistaSDK;

public class MobVistaSDKFactory
{
	private static final MobVistaSDK sdk = new MobVistaSDK();

	public static MobVistaSDK getMobVistaSDK()
	{
		return sdk;
	}
}
