/*
 * Receives raw gain and frequency values that ChartDragListener converts from chart movements.
 */
package com.bravevel.rkeqchart_application_10.delay;

public interface LevelCallback {
    void onSoundSelected(int index);

    void onBandChanged(int band);

    void onValueChanged(int value);
}
