// Stand-in for the Tapjoy ad SDK (no registry serves it): told how connect ended.
package com.tapjoy;

public interface TJConnectListener
{
	void onConnectSuccess();
	void onConnectFailure();
}
