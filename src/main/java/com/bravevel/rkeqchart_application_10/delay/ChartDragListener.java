/*
 * Converts chart movements into raw device values for the EqChartFragment's callback. Tracer Y
 * goes through gainDbToRaw to onSoundSelected. Tracer X is clamped, then goes through freqToRaw to
 * onBandChanged. Filter X goes through freqToRaw to onValueChanged without clamping.
 */
package com.bravevel.rkeqchart_application_10.delay;

import com.bravevel.rkeqchart_application_10.chart.ChartListener;
import com.bravevel.rkeqchart_application_10.codec.ValueConverter;

final class ChartDragListener implements ChartListener {
	private EqChartFragment chartPanel;

	ChartDragListener(EqChartFragment frag) {
		chartPanel = frag;
	}

	@Override
	public final void onTracerYChanged(float y) {
		int value = ValueConverter.gainDbToRaw(y);
		chartPanel.callback.onSoundSelected(value);
	}

	@Override
	public final void onTracerXChanged(float x) {
		// Clamping keeps x within freqTable[0] to freqTable[357] before the conversion.
		if (x < ValueConverter.freqTable[0]) {
			x = (float) ValueConverter.freqTable[0];
		}
		if ((double) x > ValueConverter.freqTable[357]) {
			x = (float) ValueConverter.freqTable[357];
		}

		int value = ValueConverter.freqToRaw(x);
		chartPanel.callback.onBandChanged(value);
	}

	@Override
	public final void onFilterChanged(float x) {
		int value = ValueConverter.freqToRaw(x);
		chartPanel.callback.onValueChanged(value);
	}
}
