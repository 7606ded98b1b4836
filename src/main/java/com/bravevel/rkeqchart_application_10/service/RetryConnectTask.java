/*
 * Delayed reconnect attempt that reaches the service through the GATT callback's field.
 */
package com.bravevel.rkeqchart_application_10.service;

final class RetryConnectTask implements Runnable {
	
	private GattCallback gattCallback;
	
	RetryConnectTask(GattCallback gattCallback) {
		this.gattCallback = gattCallback;
	}

	@Override
	public final void run() {
		gattCallback.service.connectDevice();
	}

}
