/*
 * Fires once: on the first global layout it unregisters itself from the panel's chart view
 * observer, then calls the panel's onLayoutChanged.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.view.ViewTreeObserver;

final class MixerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private EqChartFragment panel;
	
	MixerLayoutListener(EqChartFragment panel) {
		this.panel = panel;
	}

	@Override
	public void onGlobalLayout() {
		panel.chartView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		panel.onLayoutChanged();
	}
}
