/*
 * Callback that receives a slot id and its new packed value from the mixer.
 */
package com.bravevel.rkeqchart_application_10.delay;

public interface MixerValueListener {
	void onValueChanged(int valueSlot, int value);
}
