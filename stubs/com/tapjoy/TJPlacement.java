// Stand-in for the Tapjoy ad SDK (no registry serves it): a placement whose content is a
// rewarded video, ready once requested and used up once shown. An empty name has no content.
package com.tapjoy;

import android.content.Context;

public class TJPlacement
{
	/**
	 * A fixed 10 points per view here, whereas in Tapjoy the amount comes from the currency's
	 * settings on its dashboard.
	 */
	private static final int REWARD = 10;

	private final String name;
	private final TJPlacementListener listener;
	private boolean contentAvailable;

	public TJPlacement(Context context, String name, TJPlacementListener listener)
	{
		this.name = name;
		this.listener = listener;
	}

	public String getName()
	{
		return name;
	}

	public void requestContent()
	{
		if (!Tapjoy.connected)
		{
			listener.onRequestFailure(this, new TJError("Tapjoy is not connected"));
			return;
		}
		contentAvailable = name.length() > 0;
		listener.onRequestSuccess(this);
		if (contentAvailable)
			listener.onContentReady(this);
	}

	public boolean isContentAvailable()
	{
		return contentAvailable;
	}

	public boolean isContentReady()
	{
		return contentAvailable;
	}

	public void showContent()
	{
		if (!contentAvailable)
			return;
		contentAvailable = false;
		listener.onContentShow(this);
		if (Tapjoy.videoListener != null)
		{
			Tapjoy.videoListener.onVideoStart();
			Tapjoy.videoListener.onVideoComplete();
		}
		Tapjoy.earnCurrency(REWARD);
		listener.onContentDismiss(this);
	}
}
