/*
 * Receives the main screen's user actions: input, DSP mode, preset, advanced toggle and slot
 * writes.
 */
package com.bravevel.rkeqchart_application_10.delay;

public interface MainController {

    void onInputSelected(int index);

    void onDspModeSelected(int index);

    void onPresetSelected(int type);

    void onAdvancedToggled(boolean show);

    void onBandChanged(int slot, int value);
}
