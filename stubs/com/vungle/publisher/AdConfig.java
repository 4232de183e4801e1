// Stand-in for the Vungle ad SDK (no registry serves it): the settings an ad plays with.
package com.vungle.publisher;

/**
 * Holds the settings an ad plays with: orientation starts at matchVideo and sound on, the flags
 * false and the texts null; only sound reads back, while toString lists every setting.
 */
public class AdConfig
{
	private Orientation orientation = Orientation.matchVideo;
	private boolean soundEnabled = true;
	private boolean backButtonImmediatelyEnabled;
	private boolean immersiveMode;
	private String incentivizedUserId;
	private String incentivizedCancelDialogTitle;
	private String incentivizedCancelDialogBodyText;
	private String incentivizedCancelDialogCloseButtonText;
	private String incentivizedCancelDialogKeepWatchingButtonText;

	public void setOrientation(Orientation orientation) { this.orientation = orientation; }
	public void setSoundEnabled(boolean soundEnabled) { this.soundEnabled = soundEnabled; }
	public boolean isSoundEnabled() { return soundEnabled; }
	public void setBackButtonImmediatelyEnabled(boolean enabled) { backButtonImmediatelyEnabled = enabled; }
	public void setImmersiveMode(boolean enabled) { immersiveMode = enabled; }
	public void setIncentivizedUserId(String userId) { incentivizedUserId = userId; }
	public void setIncentivizedCancelDialogTitle(String text) { incentivizedCancelDialogTitle = text; }
	public void setIncentivizedCancelDialogBodyText(String text) { incentivizedCancelDialogBodyText = text; }
	public void setIncentivizedCancelDialogCloseButtonText(String text) { incentivizedCancelDialogCloseButtonText = text; }
	public void setIncentivizedCancelDialogKeepWatchingButtonText(String text) { incentivizedCancelDialogKeepWatchingButtonText = text; }

	@Override
	public String toString()
	{
		return "orientation=" + orientation + ", soundEnabled=" + soundEnabled
				+ ", backButtonImmediatelyEnabled=" + backButtonImmediatelyEnabled + ", immersiveMode=" + immersiveMode
				+ ", incentivizedUserId=" + incentivizedUserId + ", cancelDialogTitle=" + incentivizedCancelDialogTitle
				+ ", cancelDialogBodyText=" + incentivizedCancelDialogBodyText
				+ ", cancelDialogCloseButtonText=" + incentivizedCancelDialogCloseButtonText
				+ ", cancelDialogKeepWatchingButtonText=" + incentivizedCancelDialogKeepWatchingButtonText;
	}
}
