/*
 * Holds one axis label: its text and the number that places it on the axis. The shared static
 * spacing is set to 40 by resetSpacing, whatever argument is passed.
 */
package com.bravevel.rkeqchart_application_10.chart;

public class ChartLabel {
	private static float spacing;
	private float value;
	private String label = new String();
	
	public static void resetSpacing(float unused) {
		spacing = 40.0f;
	}
	
	public static float getSpacing() {
		return spacing;
	}
	
	public final String getLabel() {
		return this.label; 
	}
	
	public final void setValue(float value) {
		this.value = value;
	}
	
	public final void setLabel(String value) {
		this.label = value;
	}
	
	public final float getValue() {
		return this.value;
	}
}
