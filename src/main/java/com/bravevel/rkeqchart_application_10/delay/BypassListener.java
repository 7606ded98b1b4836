/*
 * Closes the fragment's confirm dialog when the password setup callback reports, then passes its
 * boolean result to settingsListener.setEnabled.
 */
package com.bravevel.rkeqchart_application_10.delay;

import com.bravevel.rkeqchart_application_10.dialog.PasswordSetupCallback;

final class BypassListener implements PasswordSetupCallback {
	private SettingsFragment fragment;

	BypassListener(SettingsFragment frag) {
		fragment = frag;
	}

	@Override
	public final void onResult(boolean bypass) {
		fragment.dismissConfirmDialog();
		fragment.settingsListener.setEnabled(bypass);
	}
}
