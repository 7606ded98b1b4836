/*
 * Applies each value from the ValueRamp to GeneralSettingDialog. It stores the value for the
 * current mode, moves the seek bar, refreshes the text and reports to the listener, with delay
 * converted from 1/48 ms steps to microseconds.
 */
package com.bravevel.rkeqchart_application_10.dialog;

import com.bravevel.rkeqchart_application_10.util.RampListener;

final class ValueChangeListener implements RampListener {

    private GeneralSettingDialog dialog;

    ValueChangeListener(GeneralSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onValueChanged(int newValue) {
        if (dialog.mode == 0) {
            dialog.gainValue = newValue;
            // Moving the bar here does not cause a second report, because SeekBarChangeHandler
            // only reacts to user changes.
            dialog.seekBar.setProgress(dialog.gainValue);
        } else if (dialog.mode == 1) {
            dialog.delayValue = newValue;
            dialog.seekBar.setProgress(dialog.delayValue);
        }
        dialog.refreshDisplay();
        if (dialog.mode == 0) {
            dialog.listener.onGainChanged(dialog.gainValue);
        } else if (dialog.mode == 1) {
            double time = dialog.delayValue * 1000.0 / 48.0;
            dialog.listener.onDelayChanged((int) Math.round(time));
        }
    }
}
