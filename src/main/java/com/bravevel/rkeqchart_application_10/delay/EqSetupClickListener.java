/*
 * Handles taps on the mode, pass, reset and up/down buttons by acting directly on the owning
 * fragment's package-private fields. The mode toggle switches peqMode and resyncs the screen. Up
 * and down step editMode through the band parameters (0–2) or the two limiter parameters (4–5),
 * each cycling within its own group, and do nothing in filter mode (3).
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.view.View;

final class EqSetupClickListener implements View.OnClickListener {
	
	private EqSetupFragment fragment;

	EqSetupClickListener(EqSetupFragment eqSetupFragment) {
		fragment = eqSetupFragment;
	}
	
	@Override
	public final void onClick(View v) {
		if (v == fragment.btnPeqMode) {
			// A checked toggle gives peqMode 0, which updateBandVisibility treats as gain-only
			// band editing; syncUi then reloads every value from the device slots.
			if (fragment.btnPeqMode.isChecked())
				fragment.peqMode = 0;
			else
				fragment.peqMode = 1;

			// Callback
			fragment.eqCallback.onLevelChanged(fragment.peqMode);
			fragment.updateBandVisibility();

			fragment.syncUi();
		} else if (v == fragment.btnEqPass) {
			fragment.eqCallback.onEnabledChanged(fragment.btnEqPass.isChecked());
		} else if (v == fragment.btnEqReset) {
			fragment.eqCallback.onCloseRequested();
		} else if (v == fragment.btnPeqUp) {
			if (fragment.editMode != 3) {
				if (fragment.editMode == 4 || fragment.editMode == 5) {
					fragment.editMode--;
					// From 4 the step gives 3, which is below the limiter group and wraps to 5, so
					// up just toggles between 4 and 5.
					if (fragment.editMode < 4)
						fragment.editMode = 5;

					fragment.prepareLimiterMode();
					fragment.updateParamText(fragment.editMode);
				} else {
					fragment.editMode--;
					// Example: editMode 0 steps to -1 and wraps to 2, so up cycles 2, 1, 0, 2.
					if (fragment.editMode < 0)
						fragment.editMode = 2;

					fragment.setBandMode(fragment.selectedBand, true, fragment.editMode);
					fragment.updateParamText(fragment.editMode);
				}
			}
		} else if (v == fragment.btnPeqDown) {
			if (fragment.editMode != 3) {
				if (fragment.editMode == 4 || fragment.editMode == 5) {
					fragment.editMode++;
					if (fragment.editMode > 5)
						fragment.editMode = 4;

					fragment.prepareLimiterMode();
					fragment.updateParamText(fragment.editMode);
				} else {
					fragment.editMode++;
					if (fragment.editMode > 2)
						fragment.editMode = 0;

					fragment.setBandMode(fragment.selectedBand, true, fragment.editMode);
					fragment.updateParamText(fragment.editMode);
				}
			}
		}
	}
}
