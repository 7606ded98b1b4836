/*
 * Holds one equalizer band's marker point, frequency, gain, Q and filter type, keeping the point's
 * x in step with frequency and its y in step with gain through EqCurveMath conversions. Setting
 * either side of a pair recomputes the other, so the point and the values stay consistent. Only
 * the int constructor creates the point and sample buffer, and the point setters and getters
 * depend on the point existing.
 */
package com.bravevel.rkeqchart_application_10.chart;

import android.annotation.SuppressLint;
import android.graphics.PointF;

public final class ChartTrace {

	private boolean selected = false;
	
	private boolean visible = false;
	
	private PointF point;

	private float minFrequency = 20f;
	
	private float maxFrequency = 20000f;
	
	private float gain;

	private float frequency;

	private float qFactor;

	private int type;

	private float[] samples;
	
	private float shortMargin = 8f;
	
	private float longMargin = 22f;
	
	/**
	 * Computed once at field initialization from longMargin, giving 50 - 22 = 28.
	 */
	private float baseMargin = 50f - longMargin;

	public ChartTrace() {}

	public @SuppressLint("ValidFragment") ChartTrace(int pointCount) {
		point = new PointF(0, 0);
		samples = new float[pointCount];
	}

	/**
	 * Unlike setFrequency, the frequency derived from x here is not clamped to the min and max
	 * range.
	 */
	public final synchronized void setPointX(float value) {
		point.x = value;
		frequency = EqCurveMath.indexToFrequency(point.x);
	}

	public final synchronized void setType(int filterType) {
		type = filterType;
	}

	public final void setSelected(boolean isSelected) {
		selected = isSelected;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final synchronized void setPointY(float value) {
		point.y = value;
		gain = EqCurveMath.pixelToGain(point.y);
	}

	public final void setVisible(boolean isVisible) {
		visible = isVisible;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final synchronized float getPointX() {
		return point.x;
	}

	/**
	 * Clamps to the current range before moving the point, e.g. 25000 becomes 20000 and 10 becomes
	 * 20, and x is then recomputed from the clamped frequency so the marker never sits outside the
	 * range.
	 */
	public final synchronized void setFrequency(float value) {
		if (value > maxFrequency) {
			frequency = maxFrequency;
		} else if (value < minFrequency) {
			frequency = minFrequency;
		} else {
			frequency = value;
		}
		point.x = EqCurveMath.frequencyToIndex(frequency);
	}

	public final synchronized float getPointY() {
		return point.y;
	}

	/**
	 * Gain is stored as given, unclamped, and the point's y follows it.
	 */
	public final synchronized void setGain(float value) {
		gain = value;
		point.y = EqCurveMath.gainToPixel(gain);
	}

	public final synchronized float getFrequency() {
		return frequency;
	}

	public final synchronized void setQFactor(float value) {
		qFactor = value;
	}

	public final synchronized float getGain() {
		return gain;
	}

	public final void resetMinFrequency(float value) {
		minFrequency = 20f;
	}

	public final synchronized float getQFactor() {
		return qFactor;
	}

	public final void resetMaxFrequency(float value) {
		maxFrequency = 20000f;
	}

	public final synchronized int getType() {
		return type;
	}

	public final float[] getSamples() {
		return samples;
	}

	/**
	 * A selected trace reports the long margin of 22, any other trace the short margin of 8.
	 */
	public final float getCurrentMargin() {
		return selected ? longMargin : shortMargin;
	}
	
	public final float getBaseMargin() {
		return baseMargin;
	}
}
