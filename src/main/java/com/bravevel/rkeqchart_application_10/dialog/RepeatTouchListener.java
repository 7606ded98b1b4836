/*
 * Turns presses on the minus and plus buttons into ValueRamp runs. On press it gives the ramp the
 * current mode's bounds and value and starts it, passing 1 for minus and 0 for plus. On release or
 * cancel it stops the ramp.
 */
package com.bravevel.rkeqchart_application_10.dialog;

import android.view.MotionEvent;
import android.view.View;

final class RepeatTouchListener implements View.OnTouchListener {

    private GeneralSettingDialog dialog;

    RepeatTouchListener(GeneralSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v == dialog.subButton || v == dialog.addButton) {
                if (dialog.mode == 0) {
                    // These bounds match the seek bar maxima set in onStart.
                    dialog.controller.setMin(0);
                    dialog.controller.setMax(60);
                    dialog.controller.setValue(dialog.gainValue);
                } else if (dialog.mode == 1) {
                    dialog.controller.setMin(0);
                    dialog.controller.setMax(960);
                    dialog.controller.setValue(dialog.delayValue);
                }
                if (v == dialog.subButton) {
                    dialog.controller.start(1);
                } else {
                    dialog.controller.start(0);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v == dialog.subButton || v == dialog.addButton) {
                dialog.controller.stop();
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cancel is handled like release, so no ramp is left started when a gesture ends
            // without an up event.
            if (v == dialog.subButton || v == dialog.addButton) {
                dialog.controller.stop();
            }
        }
        // Returning false leaves the event unconsumed, so the buttons still get their normal touch
        // handling.
        return false;
    }
}
