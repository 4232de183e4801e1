// Stand-in for the Tapjoy ad SDK (no registry serves it): told of the videos that content plays.
package com.tapjoy;

public interface TJVideoListener
{
	void onVideoStart();
	void onVideoError(int statusCode);
	void onVideoComplete();
}
