/*
 * Handles every click on the settings page of a SettingsFragment. Group labels and link icons
 * toggle one of four channel groups. Link toggles open the mode lists or send mode 0. Preset
 * buttons save, name or reset the preset at fragment.modeIndex. Two buttons step a noise-gate
 * index from 0 to 20; its value is looked up in ValueConverter.noiseGateValues and sent as block
 * 3096. Other buttons open the factory-reset and password dialogs. After any click the preset name
 * field loses focus.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.view.View;

import com.bravevel.rkeqchart_application_10.codec.ValueConverter;
import com.bravevel.rkeqchart_application_h810.R;

import java.io.UnsupportedEncodingException;

final class PanelClickListener implements View.OnClickListener {
	private SettingsFragment fragment;

	PanelClickListener(SettingsFragment frag) {
		fragment = frag;
	}

	@Override
	public final void onClick(View view) {
		// For each of the four groups, a click on either label or the link icon toggles it. A
		// selected group is deselected and its mode set to 0. An unselected one opens the mode
		// list with dialogValue equal to the group, and OptionListener marks it selected once a
		// mode is chosen.
		for (int type = 0; type < 4; type++) {
			if (view == fragment.groupLabelsA[type]
					|| view == fragment.groupLabelsB[type]
					|| view == fragment.groupLinkIcons[type]) {
				if (fragment.groupLayouts[type].isSelected()) {
					fragment.groupLayouts[type].setSelected(false);

					switch (type) {
						case 0:
							fragment.settingsListener.setFrontMode(0);
							break;
						case 1:
							fragment.settingsListener.setRearMode(0);
							break;
						case 2:
							fragment.settingsListener.setSubMode(0);
							break;
						case 3:
							fragment.settingsListener.setCenterMode(0);
							break;
					}
				} else {
					fragment.showChoiceDialog(0, type);
				}
			}
		}

		if (view == fragment.linkFrontToggle) {
			// A ToggleButton has already flipped its state when onClick runs, so true here means
			// it was just turned on. It is unchecked again until OptionListener checks it after a
			// mode is picked.
			if (fragment.linkFrontToggle.isChecked()) {
				fragment.linkFrontToggle.setChecked(false);

				// While the all toggle is on, turning front on calls clearSelection instead of
				// offering the front list.
				if (fragment.linkAllToggle.isChecked()) {
					fragment.settingsListener.clearSelection();
				} else {
					fragment.showChoiceDialog(0, 0);
				}
			} else {
				// Turning the toggle off sends mode 0.
				fragment.settingsListener.setFrontMode(0);
			}
		} else if (view == fragment.linkRearToggle) {
			if (fragment.linkRearToggle.isChecked()) {
				fragment.linkRearToggle.setChecked(false);

				if (fragment.linkAllToggle.isChecked()) {
					fragment.settingsListener.clearSelection();
				} else {
					fragment.showChoiceDialog(0, 1);
				}
			} else {
				fragment.settingsListener.setRearMode(0);
			}
		} else if (view == fragment.linkSwToggle) {
			if (fragment.linkSwToggle.isChecked()) {
				fragment.linkSwToggle.setChecked(false);
				fragment.showChoiceDialog(0, 2);
			} else {
				fragment.settingsListener.setSubMode(0);
			}
		} else if (view == fragment.linkAllToggle) {
			if (fragment.linkAllToggle.isChecked()) {
				fragment.linkAllToggle.setChecked(false);
				fragment.showChoiceDialog(0, 4);
			} else {
				fragment.settingsListener.setAllMode(0);
			}
		} else if (view == fragment.setupModeButton) {
			fragment.showChoiceDialog(1, 0);
		} else if (view == fragment.recallModeButton) {
			fragment.settingsListener.savePreset(fragment.modeIndex);
		} else if (view == fragment.saveModeButton) {
			try {
				// The name is sent as GBK bytes, the same encoding OptionListener uses to read
				// slot names.
				fragment.settingsListener.setPresetName(fragment.modeIndex, fragment.modeNameEdit.getText().toString().getBytes("GBK"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (view == fragment.deleteModeButton) {
			fragment.showMessageDialog(1, fragment.getResources().getString(R.string.reset_preset));
		} else if (view == fragment.noiseGateSubButton) {
			fragment.noiseGateValue--;

			// The index stays at least 0, e.g. pressing minus at 0 keeps 0 and sends
			// noiseGateValues[0] again.
			if (fragment.noiseGateValue < 0) {
				fragment.noiseGateValue = 0;
			}

			fragment.settingsListener.setParam(3096,
					ValueConverter.noiseGateValues[fragment.noiseGateValue]);
			fragment.noiseGateText.setText(String.format("%d", fragment.noiseGateValue));
		} else if (view == fragment.noiseGateAddButton) {
			fragment.noiseGateValue++;

			// Plus at 20 gives 21, which is clamped back to 20, the top index used.
			if (fragment.noiseGateValue >= 21) {
				fragment.noiseGateValue = 20;
			}

			fragment.settingsListener.setParam(3096,
					ValueConverter.noiseGateValues[fragment.noiseGateValue]);
			fragment.noiseGateText.setText(String.format("%d", fragment.noiseGateValue));
		} else if (view == fragment.resetFactoryButton) {
			fragment.showMessageDialog(0, fragment.getResources().getString(R.string.reset_factory));
		} else if (view == fragment.passwordSetupButton) {
			fragment.showConfirmDialog();
		}

		// Focus is cleared after every click, whether or not a branch handled it.
		fragment.modeNameEdit.clearFocus();
	}
}
