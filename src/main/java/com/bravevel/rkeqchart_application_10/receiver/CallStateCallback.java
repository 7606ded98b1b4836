/*
 * Receives notice when a phone call starts and when it ends.
 */
package com.bravevel.rkeqchart_application_10.receiver;

public interface CallStateCallback {

	void onCallStarted();
	
	void onCallEnded();
	
}
