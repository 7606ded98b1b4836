/*
 * Closes the message dialog on every answer, then acts only if checked is true. which 0 calls
 * saveToDevice, and which 1 calls loadPreset with the fragment's current modeIndex. Any other
 * which only closes the dialog.
 */
package com.bravevel.rkeqchart_application_10.delay;

import com.bravevel.rkeqchart_application_10.dialog.MessageCallback;

/**
 * Answers the settings page's reset prompts: the factory reset and the preset reset.
 */
final class SettingsResetListener implements MessageCallback {
    private SettingsFragment fragment;

    SettingsResetListener(SettingsFragment frag) {
        fragment = frag;
    }

    @Override
    public final void onChoice(int which, boolean checked) {
        fragment.dismissMessageDialog();

        if (which == 0) {
            if (checked) {
                fragment.settingsListener.saveToDevice();
            }
        } else if (which == 1) {
            if (checked) {
                fragment.settingsListener.loadPreset(fragment.modeIndex);
            }
        }
    }
}
