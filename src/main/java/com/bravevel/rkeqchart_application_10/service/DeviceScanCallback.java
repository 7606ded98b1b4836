/*
 * Receives each LE scan result and reports a device to the service only the first time it appears
 * in scanResults.
 */
package com.bravevel.rkeqchart_application_10.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
	
	private BTService service;

	DeviceScanCallback(BTService service) {
		this.service = service;
	}

	@Override
	public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		// Scans report the same device repeatedly; contains relies on BluetoothDevice.equals,
		// which compares addresses.
		if (!service.scanResults.contains(device)) {
			service.scanResults.add(device);
			BTService.notifyDeviceFound(service, rssi, device.getAddress());
		}
	}

}
