package com.bravevel.rkeqchart_application_10.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Listens for call broadcasts and registers a call-state listener with the telephony service.
 */
public class PhoneReceiver extends BroadcastReceiver {
	
	/**
	 * Shared by every receiver instance so that a repeated state report does not fire the callback
	 * twice.
	 */
	static boolean inCall = false;
	static CallStateCallback callback;

	/**
	 * The system makes a new receiver for each broadcast, so the listener is kept here for all of
	 * them.
	 */
	private static PhoneStateListener stateListener;
	
	public static void setCallback(CallStateCallback callback) {
		PhoneReceiver.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Outgoing-call broadcasts are ignored; every other action registers the listener.
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			// 呼出电话
		} else {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Re-registering the same listener object on each broadcast keeps a single listener
			// rather than piling up new ones.
			if (stateListener == null) {
				stateListener = new CallStateListener(this);
			}
			tm.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

}
