// Stand-in for the Vungle ad SDK (no registry serves it): told how init ended.
package com.vungle.publisher;

public interface VungleInitListener
{
	void onSuccess();
	void onFailure(Throwable throwable);
}
