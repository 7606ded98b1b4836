package com.bravevel.rkeqchart_application_10.delay;

import android.widget.SeekBar;

/**
 * Sends slider moves as slot values, keeping the slot's bit-0 flag.
 */
final class MixerSeekListener implements SeekBar.OnSeekBarChangeListener {

	private MixerFragment fragment;
	
	MixerSeekListener(MixerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		// Only react to changes made by the user
		if(fromUser) {
			for(int i = 0; i < fragment.channelCount; i++) {
				if(seekBar == fragment.inputSeekBars[i]) {
					int valueSlot = fragment.getSourceValue(i);
					int value = fragment.btService.getSlotValue(valueSlot);
					
					// Keep bit 0 of the slot value, the progress goes into the upper bits
					if((value & 0x01) > 0) {
						// e.g. progress 50 with the flag set gives (50 << 8) | 1 = 0x3201; any
						// other low bits are dropped.
						value = ((progress << 8) | 0x01);
					} else {
						value = (progress << 8);
					}
					
					// Send the change to the delegate
					fragment.outputListener.onValueChanged(valueSlot, value);
					
					// Update the text label
					fragment.inputValueTexts[i].setText(String.format("%d", progress));
				}
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
