/*
 * Forwards user drags on three volume seek bars of a SettingsFragment to the device. Each change
 * shows the raw progress in the matching text view, then encodes it and sends it through
 * settingsListener.setParam under a block number fixed per bar: 3607, 3595 or 3619.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.widget.SeekBar;

import com.bravevel.rkeqchart_application_10.codec.ValueConverter;

final class BandSeekListener implements SeekBar.OnSeekBarChangeListener {
	private SettingsFragment fragment;

	BandSeekListener(SettingsFragment frag) {
		fragment = frag;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags are sent, so progress set from code never writes back to the device.
		if (fromUser) {
			int value;

			if (seekBar == fragment.usbVolumeSeek) {
				fragment.usbVolumeText.setText(String.format("%d", progress));

				value = ValueConverter.encode(false, progress);
				fragment.settingsListener.setParam(3607, value);
			} else if (seekBar == fragment.btVolumeSeek) {
				fragment.btVolumeText.setText(String.format("%d", progress));

				value = ValueConverter.encode(false, progress);
				fragment.settingsListener.setParam(3595, value);
			} else if (seekBar == fragment.optVolumeSeek) {
				fragment.optVolumeText.setText(String.format("%d", progress));

				value = ValueConverter.encode(false, progress);
				fragment.settingsListener.setParam(3619, value);
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
