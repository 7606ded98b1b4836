/*
 * Connects to the device picked in the device dialog by starting the service with its address,
 * then closes the dialog.
 */
package com.bravevel.rkeqchart_application_10.activity;

import com.bravevel.rkeqchart_application_10.dialog.DeviceSelectListener;

final class ScanListener implements DeviceSelectListener {
    private MainActivity activity;

    ScanListener(MainActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final void onDeviceSelected(String s) {
        activity.startBTService(s);
        activity.dismissDeviceDialog();
    }
}
