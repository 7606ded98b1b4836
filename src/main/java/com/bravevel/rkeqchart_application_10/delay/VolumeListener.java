/*
 * Receives each integer value KnobFragment produces from a knob turn.
 */
package com.bravevel.rkeqchart_application_10.delay;

public interface VolumeListener {

    void onValueChanged(int value);
}
