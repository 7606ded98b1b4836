/*
 * Fills and answers the SettingsFragment's choice dialog. onListEmpty builds a title and items,
 * and onItemSelected applies the chosen item. Both branch on fragment.dialogType and
 * fragment.dialogValue, so those must describe the open dialog before either is called. Type 0
 * lists the modes of one channel group, chosen by dialogValue 0 to 4. Type 1 lists six presets
 * named from the Bluetooth service's command slots. A channel choice updates the group's selected
 * flag and toggles and sends an offset mode number. A preset choice sets the one-based mode index.
 * The dialog is dismissed afterwards.
 */
package com.bravevel.rkeqchart_application_10.delay;

import com.bravevel.rkeqchart_application_10.dialog.ListCallback;
import com.bravevel.rkeqchart_application_h810.R;

import java.io.UnsupportedEncodingException;

final class OptionListener implements ListCallback {
    private SettingsFragment fragment;

    OptionListener(SettingsFragment frag) {
        fragment = frag;
    }

    @Override
    public final void onListEmpty() {
        // Any dialogType other than 0 or 1, or dialogValue outside 0 to 4, adds no title or items.
        switch (fragment.dialogType) {
            case 0:
                switch (fragment.dialogValue) {
                    case 0:
                        fragment.choiceDialog.setTitle(fragment.getResources().getString(R.string.sound_front_text));

                        // Each item's id is its position in the string array, and onItemSelected
                        // receives that position back.
                        for (int index = 0; index < fragment.getResources().getStringArray(R.array.sound_front_item).length; index++) {
                            fragment.choiceDialog.addItem(index, fragment.getResources().getStringArray(R.array.sound_front_item)[index]);
                        }

                        break;
                    case 1:
                        fragment.choiceDialog.setTitle(fragment.getResources().getString(R.string.sound_rear_text));

                        for (int index = 0; index < fragment.getResources().getStringArray(R.array.sound_rear_item).length; index++) {
                            fragment.choiceDialog.addItem(index, fragment.getResources().getStringArray(R.array.sound_rear_item)[index]);
                        }

                        break;
                    case 2:
                        fragment.choiceDialog.setTitle(fragment.getResources().getString(R.string.sound_sw_text));

                        for (int index = 0; index < fragment.getResources().getStringArray(R.array.sound_sw_item).length; index++) {
                            fragment.choiceDialog.addItem(index, fragment.getResources().getStringArray(R.array.sound_sw_item)[index]);
                        }

                        break;
                    case 3:
                        fragment.choiceDialog.setTitle(fragment.getResources().getString(R.string.sound_b_text));

                        for (int index = 0; index < fragment.getResources().getStringArray(R.array.sound_b_item).length; index++) {
                            fragment.choiceDialog.addItem(index, fragment.getResources().getStringArray(R.array.sound_b_item)[index]);
                        }

                        break;
                    case 4:
                        fragment.choiceDialog.setTitle(fragment.getResources().getString(R.string.sound_all_text));

                        for (int index = 0; index < fragment.getResources().getStringArray(R.array.sound_all_item).length; index++) {
                            fragment.choiceDialog.addItem(index, fragment.getResources().getStringArray(R.array.sound_all_item)[index]);
                        }

                        break;
                }

                break;
            case 1:
                fragment.choiceDialog.setTitle(fragment.getResources().getString(R.string.setup_mode_text));

                // Presets are fixed at six slots, indices 0 to 5.
                for (int index = 0; index < 6; index++) {
                    try {
                        // A slot with a positive length gives a stored name; otherwise a default
                        // is built, e.g. index 2 gives the dsp_mode_name text followed by 3.
                        int nameLength = fragment.btService.getCmdSlot(index).getLength();

                        if (nameLength > 0) {
                            // Only the first nameLength bytes of the slot data are decoded, as
                            // GBK.
                            fragment.modeName = new String(fragment.btService.getCmdSlot(index).getData(), 0, nameLength, "GBK");
                        } else {
                            fragment.modeName = String.format("%s%d", fragment.getResources().getString(R.string.dsp_mode_name), index + 1);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // modeName is a fragment field, so after the loop it holds the last name
                    // built.
                    fragment.choiceDialog.addItem(index, fragment.modeName);
                }

                break;
        }
    }

    @Override
    public final void onItemSelected(int item) {
        // Mode numbers are offset per group: front sends item+1, rear item+3, sub item+5, center
        // item+7. For example, item 1 in the rear list sends 4. Elsewhere 0 clears a mode.
        switch (fragment.dialogType) {
            case 0:
                switch (fragment.dialogValue) {
                    case 0:
                        // Marking the group layout selected makes the next click on its label in
                        // PanelClickListener clear the mode rather than reopen this list.
                        fragment.groupLayouts[0].setSelected(true);
                        fragment.linkFrontToggle.setChecked(true);
                        fragment.settingsListener.setFrontMode(item + 1);
                        break;
                    case 1:
                        fragment.groupLayouts[1].setSelected(true);
                        fragment.linkRearToggle.setChecked(true);
                        fragment.settingsListener.setRearMode(item + 3);
                        break;
                    case 2:
                        fragment.groupLayouts[2].setSelected(true);
                        fragment.linkSwToggle.setChecked(true);
                        fragment.settingsListener.setSubMode(item + 5);
                        break;
                    case 3:
                        fragment.groupLayouts[3].setSelected(true);
                        // The center group has no link toggle, so only its layout flag is set.
                        fragment.settingsListener.setCenterMode(item + 7);
                        break;
                    case 4:
                        // An all-channel choice first clears front and rear by unchecking their
                        // toggles and sending 0. Only then does it check the all toggle and send
                        // item+1.
                        fragment.linkFrontToggle.setChecked(false);
                        fragment.linkRearToggle.setChecked(false);
                        fragment.settingsListener.setFrontMode(0);
                        fragment.settingsListener.setRearMode(0);
                        fragment.linkAllToggle.setChecked(true);
                        fragment.settingsListener.setAllMode(item + 1);
                        break;
                }
                break;
            case 1:
                // The preset index is one-based here: the first list entry gives 1.
                fragment.setModeIndex(item + 1);
                break;
        }

        // The dialog closes after every call, even when no branch matched.
        fragment.dismissChoiceDialog();
    }
}
