/*
 * Reacts to seek bar drags in GeneralSettingDialog: stores the progress as gain or delay steps,
 * refreshes the text and notifies the listener.
 */
package com.bravevel.rkeqchart_application_10.dialog;

import android.widget.SeekBar;

final class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {

    private GeneralSettingDialog dialog;

    SeekBarChangeHandler(GeneralSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by setProgress in code are ignored, which keeps onStart and
        // ValueChangeListener from causing a second report.
        if (fromUser) {
            if (dialog.mode == 0) {
                dialog.gainValue = progress;
            } else if (dialog.mode == 1) {
                dialog.delayValue = progress;
            }
            dialog.refreshDisplay();
            if (dialog.mode == 0) {
                dialog.listener.onGainChanged(dialog.gainValue);
            } else if (dialog.mode == 1) {
                // Converts steps to microseconds: progress 1 gives 20.83, reported as 21, and
                // progress 48 gives 1000.
                double time = dialog.delayValue * 1000.0 / 48.0;
                dialog.listener.onDelayChanged((int) Math.round(time));
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
