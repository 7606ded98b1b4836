/*
 * Ends an LE scan: clears the scanning state, stops the adapter scan, then posts 101 so the
 * listener hears of the timeout.
 */
package com.bravevel.rkeqchart_application_10.service;

final class StopScanTask implements Runnable {
	
	private BTService service;

	StopScanTask(BTService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		BTService.clearScanning(service, false);
		service.adapter.stopLeScan(service.scanCallback);
		service.postEvent(101);
	}

}
