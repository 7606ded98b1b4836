/*
 * Receives per-channel control clicks, each carrying the fragment's channel index.
 */
package com.bravevel.rkeqchart_application_10.delay;

public interface GeneralListener {
	public void onDelayClicked(int channel);
	public void onPhaseToggled(int channel, boolean isChecked);
	public void onGainClicked(int channel);
	public void onRouterClicked(int channel);
}
