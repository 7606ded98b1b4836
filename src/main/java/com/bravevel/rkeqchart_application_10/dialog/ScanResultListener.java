/*
 * Receives LE scan results and posts each one as a DeviceFoundTask on the dialog's scanHandler. As
 * a result, foundDevices and the list change only on the handler's thread.
 */
package com.bravevel.rkeqchart_application_10.dialog;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class ScanResultListener implements BluetoothAdapter.LeScanCallback {

    final BluetoothDeviceDialog dialog;

    ScanResultListener(BluetoothDeviceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        dialog.scanHandler.post(new DeviceFoundTask(this, device, rssi));
    }
}
