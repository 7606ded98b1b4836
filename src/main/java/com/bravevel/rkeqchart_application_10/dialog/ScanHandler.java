/*
 * Handles message 0 for the device dialog. The first one per view sets the title to searching,
 * schedules a ScanTimeoutTask for 30 s on this handler and starts the LE scan; later ones are
 * ignored.
 */
package com.bravevel.rkeqchart_application_10.dialog;

import android.os.Handler;
import android.os.Message;

import com.bravevel.rkeqchart_application_h810.R;

final class ScanHandler extends Handler {

    private BluetoothDeviceDialog dialog;

    ScanHandler(BluetoothDeviceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (!dialog.scanStarted) {
                    dialog.scanStarted = true;
                    dialog.titleView.setText(dialog.getResources().getString(R.string.device_searching));
                    if (!dialog.scanning) {
                        // Posted on this handler so that the removeCallbacksAndMessages call in
                        // stopScan cancels the timeout too.
                        dialog.scanHandler.postDelayed(new ScanTimeoutTask(dialog), 30000L);
                        dialog.scanning = true;
                        dialog.bluetoothAdapter.startLeScan(dialog.scanCallback);
                    }
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
