package com.bravevel.rkeqchart_application_10.delay;

/**
 * Events raised by the EQ and channel controls; the channel events carry a channel index.
 */
public interface EqControlListener {
	public void onLimiterSelected();
	public void onSaveRequested();
	public void onCloseRequested();
	public void onTypeChanged(int used);
	public void onFilterLowChanged(int value);
	public void onGainChanged(int frequency);
	public void onQChanged(int q);
	public void onFreqChanged(int gain);
	public void onEnabledChanged(boolean isEnabled);
	public void onLimiterReplyTimeChanged(int channelIndex);
	public void onLevelChanged(int channelIndex);
	public void onFilterHighChanged(int channelIndex);
	public void onTypeSelected(int channelIndex);
	public void onRateSelected(int channelIndex);
	public void onMuteChanged(int channelIndex);
	public void onLimiterRangeChanged(int channelIndex);
}
