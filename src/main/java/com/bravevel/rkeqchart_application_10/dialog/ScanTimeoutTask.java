/*
 * Ends the scan after the 30 s timeout: stops LE scanning, switches the title to the selection
 * prompt and, if nothing was found, adds a placeholder row to the list.
 */
package com.bravevel.rkeqchart_application_10.dialog;

import com.bravevel.rkeqchart_application_h810.R;

final class ScanTimeoutTask implements Runnable {

    private BluetoothDeviceDialog dialog;

    ScanTimeoutTask(BluetoothDeviceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // stopped stays false, so a later stopScan still clears the handler but skips stopLeScan,
        // because scanning is now false.
        dialog.scanning = false;
        dialog.bluetoothAdapter.stopLeScan(dialog.scanCallback);
        dialog.titleView.setText(dialog.getResources().getString(R.string.select_device));
        if (dialog.deviceAdapter.getCount() == 0) {
            String noDevice = dialog.getResources().getString(R.string.no_new_device);
            dialog.deviceAdapter.add(noDevice);
        }
    }
}
