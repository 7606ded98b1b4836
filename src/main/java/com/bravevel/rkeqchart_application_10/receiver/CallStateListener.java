/*
 * Turns telephony call-state changes into start and end events for PhoneReceiver's static
 * callback, tracking whether a call is on in PhoneReceiver's static inCall flag so only changes of
 * that flag notify.
 */
package com.bravevel.rkeqchart_application_10.receiver;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {
	
	private PhoneReceiver receiver;

	CallStateListener(PhoneReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				// 电话空闲
				if (!PhoneReceiver.inCall) {
					break;
				}
				// Cleared first, so the inCall test below picks onCallEnded.
				PhoneReceiver.inCall = false;
				if (PhoneReceiver.callback != null) {
					if (PhoneReceiver.inCall) {
						PhoneReceiver.callback.onCallStarted();
					} else {
						PhoneReceiver.callback.onCallEnded();
					}
				}
				break;
			// No break: off-hook and ringing both mean a call is on, so ringing then off-hook
			// gives a single onCallStarted.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// 通话中
			case TelephonyManager.CALL_STATE_RINGING:
				// 电话响铃
				if (!PhoneReceiver.inCall) {
					PhoneReceiver.inCall = true;
					if (PhoneReceiver.callback != null) {
						if (PhoneReceiver.inCall) {
							PhoneReceiver.callback.onCallStarted();
						} else {
							PhoneReceiver.callback.onCallEnded();
						}
					}
				}
				break;
		}
	}

}
