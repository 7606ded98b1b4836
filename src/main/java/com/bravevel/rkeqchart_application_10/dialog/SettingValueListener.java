/*
 * Callback for dialog edits: gain arrives in seek-bar units, delay in microseconds.
 */
package com.bravevel.rkeqchart_application_10.dialog;

public interface SettingValueListener {

    void onGainChanged(int gainValue);

    void onDelayChanged(int delayValue);
}
