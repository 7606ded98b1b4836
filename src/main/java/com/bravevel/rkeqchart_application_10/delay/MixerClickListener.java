/*
 * Routes clicks from MixerFragment's output radios and input labels back into that fragment's
 * package-private state. An output click stores the index and refreshes the radios, then the
 * inputs, so the inputs read that output's slots. An input click flips bit 0 of the input's slot
 * and hands the new value to the fragment's listener.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.view.View;

final class MixerClickListener implements View.OnClickListener {

	private MixerFragment fragment;
	
	MixerClickListener(MixerFragment fragment) {
		
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		for(int i = 0; i < fragment.outputRadios.length; i++) {
			if(v == fragment.outputRadios[i]) {
				fragment.selectedOutput = i;
				fragment.updateOutputSelection();
				fragment.updateInputs();
				break;
			}
		}
		
		for(int i = 0; i < fragment.channelCount; i++) {
			if((v == fragment.inputLabelLayouts[i])
				|| (v == fragment.inputLabels[i])
				|| (v == fragment.inputLabelIcons[i])) {
				
				// Toggle bit 0 of the slot value and the label selection.
				int valueSlot = fragment.getSourceValue(i);
				int value = fragment.btService.getSlotValue(valueSlot);
				// The direction of the toggle follows the label's selected state, which
				// updateInputs sets from bit 0 of the slot.
				if(fragment.inputLabelLayouts[i].isSelected()) {
					value &= 0xfffffffe;
					fragment.inputLabelLayouts[i].setSelected(false);
				} else {
					value |= 1;
					fragment.inputLabelLayouts[i].setSelected(true);
				}
				
				// Send the change to the delegate
				fragment.outputListener.onValueChanged(valueSlot, value);
			}
		}
	}
}
