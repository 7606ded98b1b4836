/*
 * Runs press-and-hold stepping for the minus and plus buttons: on press it sets the ValueRamp's
 * range and start value from the field editMode is editing and starts it, and on release or cancel
 * it stops it.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.view.MotionEvent;
import android.view.View;

final class PeqTouchListener implements View.OnTouchListener {

	private EqSetupFragment fragment;

	PeqTouchListener(EqSetupFragment eqSetupFragment) {
		fragment = eqSetupFragment;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v == fragment.btnPeqSub || v == fragment.btnPeqAdd) {
				if (fragment.editMode == 1) {
					// Gain runs 0–400 around 200 = 0 dB in tenths, so 0 is -20.0 dB and 400 is
					// +20.0 dB; frequency and filter values are table indices 0–357.
					fragment.peqController.setMin(0);
					fragment.peqController.setMax(400);
					fragment.peqController.setValue(fragment.gainValue);
				} else if (fragment.editMode == 0) {
					fragment.peqController.setMin(0);
					fragment.peqController.setMax(357);
					fragment.peqController.setValue(fragment.freqIndex);
				} else if (fragment.editMode == 2) {
					fragment.peqController.setMin(0);
					fragment.peqController.setMax(100);
					fragment.peqController.setValue(fragment.qIndex);
				} else if (fragment.editMode == 3) {
					fragment.peqController.setMin(0);
					fragment.peqController.setMax(357);
					fragment.peqController.setValue(fragment.gainIndex);
				} else if (fragment.editMode == 4) {
					fragment.peqController.setMin(200);
					fragment.peqController.setMax(560);
					fragment.peqController.setValue(fragment.limiterThreshold);
				} else if (fragment.editMode == 5) {
					fragment.peqController.setMin(3);
					fragment.peqController.setMax(100);
					fragment.peqController.setValue(fragment.limiterRelease);
				}

				// Minus starts the ramp with 1, plus with 0.
				if (v == fragment.btnPeqSub)
					fragment.peqController.start(1);
				else
					fragment.peqController.start(0);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (v == fragment.btnPeqSub || v == fragment.btnPeqAdd) {
				fragment.peqController.stop();
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (v == fragment.btnPeqSub || v == fragment.btnPeqAdd) {
				fragment.peqController.stop();
			}
		}
		
		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// runs.
		return false;
	}

}
