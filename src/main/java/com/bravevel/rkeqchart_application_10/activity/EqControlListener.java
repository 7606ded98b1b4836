/*
 * Forwards EQ edits to the device: setValue writes a data word to an address through btService,
 * and resetValues only runs the activity's back handling.
 */
package com.bravevel.rkeqchart_application_10.activity;

import com.bravevel.rkeqchart_application_10.delay.EqWriter;

final class EqControlListener implements EqWriter {

    private MainActivity activity;

    EqControlListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resetValues() {
        activity.handleBack();
    }

    @Override
    public final void setValue(int addr, int dat) {
        activity.btService.setSlotAndEnable(addr, dat);
    }
}
