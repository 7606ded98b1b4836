/*
 * Delayed check that reports failure as event 2 if the service is still in the connecting state
 * when it runs.
 */
package com.bravevel.rkeqchart_application_10.service;

import android.bluetooth.BluetoothProfile;

final class ConnectTimeoutTask implements Runnable {
	
	private BTService service;

	ConnectTimeoutTask(BTService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (service.connectState == BluetoothProfile.STATE_CONNECTING) {
			service.postEvent(2);
		}
	}

}
