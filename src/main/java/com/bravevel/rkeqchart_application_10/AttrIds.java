package com.bravevel.rkeqchart_application_10;

/**
 * The styleable attribute ids of the app's custom views, in the order their readers index them;
 * reordering or inserting entries shifts every index.
 */
public final class AttrIds {
    /**
     * KnobView: drawable, max angle, min angle, initial angle.
     */
    public static final int[] knobView = {2130903181, 2130903197, 2130903200, 2130903247};
    /**
     * ProgressBarView: unfilled colour, filled colour.
     */
    public static final int[] progressBarView = {2130903220, 2130903221};
    /**
     * TabView: selected colour, background colour, duration, inset, padding, text size, titles.
     */
    public static final int[] tabView = {2130903260, 2130903261, 2130903262, 2130903263, 2130903264, 2130903265, 2130903266};
}
