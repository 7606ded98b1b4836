/*
 * Declares what an EQ setup panel reports to its host: band type, gain, Q, frequency and enable
 * edits, low and high filter edges, limiter range and timing, display level, and save or close
 * requests.
 */
package com.bravevel.rkeqchart_application_10.delay;

/**
 * Events raised by the EQ setup panel; each carries the value or selection it changed.
 */
public interface EqControlListener {
	public void onLimiterSelected();
	public void onSaveRequested();
	public void onCloseRequested();
	public void onTypeChanged(int band);
	public void onFilterLowChanged(int value);
	public void onGainChanged(int gain);
	public void onQChanged(int q);
	public void onFreqChanged(int frequency);
	public void onEnabledChanged(boolean isEnabled);
	public void onLimiterReplyTimeChanged(int releaseTime);
	public void onLevelChanged(int displayMode);
	public void onFilterHighChanged(int value);
	public void onTypeSelected(int filterType);
	public void onRateSelected(int filterType);
	public void onMuteChanged(int filterType);
	public void onLimiterRangeChanged(int threshold);
}
