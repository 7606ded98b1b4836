package com.bravevel.rkeqchart_application_10.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

/**
 * Forwards GATT events into BTService and drives its retry and discovery sequence.
 */
final class GattCallback extends BluetoothGattCallback {
	
	final BTService service;

	GattCallback(BTService service) {
		this.service = service;
	}

	@Override
	public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		super.onCharacteristicChanged(gatt, characteristic);
		// Notifications are the only data path here; reads and writes just call the superclass.
		BTService.handleNotification(service, characteristic.getValue());
	}

	@Override
	public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		super.onCharacteristicRead(gatt, characteristic, status);
	}

	@Override
	public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		super.onCharacteristicWrite(gatt, characteristic, status);
	}

	/**
	 * Callback indicating when GATT client has connected/disconnected to/from a remote GATT server.
	 * @param gatt GATT client
	 * @param status Status of the connect or disconnect operation.
	 *               BluetoothGatt#GATT_SUCCESS if the operation succeeds.
	 * @param newState Returns the new connection state. 
	 *             Can be one of BluetoothProfile#STATE_DISCONNECTED or
	 *             BluetoothProfile#STATE_CONNECTED
	 */
	@Override
	public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		super.onConnectionStateChange(gatt, status, newState);
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			// Connection successful, go on to discover services
			service.connectState = newState;
			service.gatt.discoverServices();
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			// Disconnected: give up after 3 attempts, otherwise reconnect after 1 second
			service.connectState = newState;
			// The counter is reset by connect(), so a third disconnect in a row gives up.
			service.connectRetry++;
			if (service.connectRetry >= 3) {
				service.postEvent(2);
			} else {
				// The old GATT is released first and the pending timeout is cancelled, so the
				// retry starts clean and is not cut short by a stale timer.
				service.disconnectGatt();
				service.handler.removeCallbacks(service.connectTimeout);
				// Waits one second before calling connectDevice again.
				service.handler.postDelayed(new RetryConnectTask(this), 1000);
			}
		}
	}

	/**
	 * Callback invoked when the list of remote services, characteristics and descriptors
	 * for the remote device have been discovered.
	 * @param gatt GATT client invoked BluetoothGatt#discoverServices
	 * @param status GATT_SUCCESS if the remote device has been explored successfully.
	 */
	@Override
	public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
		super.onServicesDiscovered(gatt, status);
		if (status == BluetoothGatt.GATT_SUCCESS) {
			// Service discovery successful
			if (BTService.setupCharacteristics(service)) {
				// The timeout is cancelled only on full success, so it stays armed while discovery
				// is running.
				service.handler.removeCallbacks(service.connectTimeout);
				service.postEvent(12);
			} else {
				service.postEvent(2);
			}
		} else {
			service.postEvent(2);
		}
	}

}
