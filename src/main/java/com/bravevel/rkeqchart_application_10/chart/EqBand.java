/*
 * Holds one equalizer band: its filter type, a frequency value kept within 20 to 20000, expand and
 * lock flags, and a chart position whose x is tied to the value through EqCurveMath's logarithmic
 * index mapping. EqCurveMath.applyBandResponse reads the value, type and index, and writes the
 * band's curve into the gains array, which the constructor sizes once. EqCurveMath.setPointCount
 * should run before setValue or setX, because with no point count both the mapped x and the mapped
 * value come out 0.
 */
package com.bravevel.rkeqchart_application_10.chart;

import android.annotation.SuppressLint;
import android.graphics.PointF;

public final class EqBand {

    private int index;
    private int filterType;
    private float value;
    private boolean expanded = false;
    private boolean locked = false;

    PointF position;
    private float minValue = 20.0f;
    private float maxValue = 20000.0f;
    private float narrowWidth = 8.0f;
    private float wideWidth = 50.0f - 28.0f;
    /**
     * Equals 28, since wideWidth is 22.
     */
    private float range = 50.0f - wideWidth;

    private float[] gains;

    public EqBand(){}

    @SuppressLint("ValidFragment")
    public EqBand(int index, int curveLength) {
        this.index = index;
        this.position = new PointF(0, 0);
        this.position.y = EqCurveMath.gainToPixel(-12.5f);
        this.gains = new float[curveLength];
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public float getWidth() {
        return expanded ? wideWidth : narrowWidth;
    }

    public int getFilterType() {
        return this.filterType;
    }

    public float getValue() {
        return this.value;
    }

    public int getIndex() {
        return index;
    }

    public float getRange() {
        return range;
    }

    /**
     * Clamps before mapping. For example, with 300 chart points, setValue(25000) stores 20000 and
     * puts x at 300, while setValue(10) stores 20 and puts x at 0.
     */
    public void setValue(float newValue) {
        if (newValue > maxValue) {
            value = maxValue;
        } else if (newValue < minValue) {
            value = minValue;
        } else {
            value = newValue;
        }
        position.x = EqCurveMath.frequencyToIndex(value);
    }

    public void setX(float x) {
    	// No clamping here, so an x beyond the point count yields a value above 20000 that
    	// setValue would not allow.
    	position.x = x;
    	this.value = EqCurveMath.indexToFrequency(position.x);
    }
    
    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }
    
    public boolean isLocked()
    {
    	return this.locked;
    }
    
    public float[] getGains() {
        return this.gains;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void setMinValue(float minValue) {
        this.minValue = 20.0f;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = 20000.0f;
    }
}
