/*
 * Passes each mixer value change straight to the service as a write of dat to slot addr.
 */
package com.bravevel.rkeqchart_application_10.activity;

import com.bravevel.rkeqchart_application_10.delay.MixerValueListener;

final class MixerControlListener implements MixerValueListener {
    private MainActivity activity;

    MixerControlListener(MainActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final void onValueChanged(int addr, int dat) {
        this.activity.btService.setSlotAndEnable(addr, dat);
    }
}
