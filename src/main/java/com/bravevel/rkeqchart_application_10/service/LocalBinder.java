/*
 * Lets clients bound in the same process reach the service object directly.
 */
package com.bravevel.rkeqchart_application_10.service;

import android.os.Binder;

public final class LocalBinder extends Binder {
	
	private BTService service;

	public LocalBinder(BTService service) {
		this.service = service;
	}

	public final BTService getService() {
		return service;
	}
	
}
