/*
 * Runs on the scan handler for one scan result. It keeps only devices whose name contains a fixed
 * marker, adds new ones to foundDevices and the list, and refreshes the RSSI text of ones seen
 * before.
 */
package com.bravevel.rkeqchart_application_10.dialog;

import android.bluetooth.BluetoothDevice;

final class DeviceFoundTask implements Runnable {

    private ScanResultListener listener;
    private BluetoothDevice device;
    private int rssi;

    DeviceFoundTask(ScanResultListener listener, BluetoothDevice device, int rssi) {
        this.listener = listener;
        this.device = device;
        this.rssi = rssi;
    }

    @Override
    public final void run() {
        // Devices with no name are skipped.
        if (device.getName() != null && device.getName().indexOf("Mango") != -1) {
            if (!listener.dialog.foundDevices.contains(device)) {
                listener.dialog.foundDevices.add(device);
                // The address goes last in each row, which DeviceItemClickListener relies on.
                listener.dialog.deviceAdapter.add(device.getName() + "     RSSI: " + rssi + "dB\n" + device.getAddress());
            } else {
                int index = listener.dialog.foundDevices.indexOf(device);
                if (index != -1) {
                    String item = (String) listener.dialog.deviceAdapter.getItem(index);
                    // Replaces the row at the same index, so its position still matches
                    // foundDevices.
                    listener.dialog.deviceAdapter.remove(item);
                    listener.dialog.deviceAdapter.insert(device.getName() + "     RSSI: " + rssi + "dB\n" + device.getAddress(), index);
                }
            }
        }
    }
}
