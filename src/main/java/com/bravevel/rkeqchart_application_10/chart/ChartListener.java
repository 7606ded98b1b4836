/*
 * Callbacks fired while the user drags a tracer point or a band.
 */
package com.bravevel.rkeqchart_application_10.chart;

public interface ChartListener {
	public void onTracerYChanged(float gain);
	public void onTracerXChanged(float frequency);
	public void onFilterChanged(float gain);
}
