/*
 * Receives the ramp's value after each step, clamped at the end it moves toward.
 */
package com.bravevel.rkeqchart_application_10.util;

public interface RampListener {
    public void onValueChanged(int value);
}
