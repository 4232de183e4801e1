// Stand-in for the Vungle ad SDK (no registry serves it): told of each placement's ads.
package com.vungle.publisher;

public interface VungleAdEventListener
{
	void onAdStart(String placementId);
	void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked);
	void onUnableToPlayAd(String placementId, String reason);
	void onAdAvailabilityUpdate(String placementId, boolean isAdAvailable);
}
