package com.bravevel.rkeqchart_application_10.delay;

/**
 * Events raised by the EQ and channel controls; the channel events carry a channel index.
 */
public interface EqControlListener {
	public void onResetRequested();
	public void onSaveRequested();
	public void onCloseRequested();
	public void onTypeChanged(int used);
	public void onBandChanged(int value);
	public void onFrequencyChanged(int frequency);
	public void onQChanged(int q);
	public void onGainChanged(int gain);
	public void onEnabledChanged(boolean isEnabled);
	public void onLimitChanged(int channelIndex);
	public void onLevelChanged(int channelIndex);
	public void onPhaseChanged(int channelIndex);
	public void onDelayChanged(int channelIndex);
	public void onRouterChanged(int channelIndex);
	public void onMuteChanged(int channelIndex);
	public void onSoloChanged(int channelIndex);
}
