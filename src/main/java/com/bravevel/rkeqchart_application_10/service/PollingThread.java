/*
 * Calls the service's tick repeatedly while its listening flag stays true.
 */
package com.bravevel.rkeqchart_application_10.service;

final class PollingThread extends Thread {
	
	private BTService service;

	PollingThread(BTService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		super.run();
		// An interrupt only cuts one sleep short; the loop ends when listening becomes false.
		while (service.listening) {
			BTService.onTick(service);
			try {
				Thread.sleep(10 * service.maxRetries);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
