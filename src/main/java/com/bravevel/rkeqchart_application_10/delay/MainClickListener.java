/*
 * Single click handler for every MainFragment control. It matches the clicked view by identity
 * against the fragment's view arrays and turns the match into a controller call. The Advanced
 * button instead opens a shared password dialog.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.view.View;

import com.bravevel.rkeqchart_application_10.config.DisplayConstants;
import com.bravevel.rkeqchart_application_10.dialog.PasswordDialog;

final class MainClickListener implements View.OnClickListener {

    private MainFragment fragment;

    MainClickListener(MainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        for(int i = 0; i < DisplayConstants.filterIndexes.length; i ++) {
            // Position i follows the order of DisplayConstants.filterIndexes, the same order
            // MainFragment used to label these views.
            if(v == fragment.inputViews[i])
                fragment.controller.onInputSelected(i);
        }
        //Dsp Mode Controller 설정
        for(int i = 0; i < 6; i ++) {
            if(v == fragment.dspModeLayouts[i]
                    || v == fragment.dspModeIcons[i]
                    || v == fragment.dspModeLabels[i]) {
                // Stored 1-based: a click on the third layout, icon or label gives dspMode 3.
                fragment.dspMode = i + 1;
                fragment.updateDspSelection();
                fragment.controller.onDspModeSelected(fragment.dspMode);
                break;
            }
        }

        //Page 설정
        for(int i = 0; i < 5; i ++) {
            if(v == fragment.pageButtons[i])
                fragment.controller.onPresetSelected(i);
        }

        //Advanced Menu
        if(v == fragment.advancedButton) {

            // The dialog is built once and reused until DialogCloseListener clears the field after
            // a result.
            if(fragment.presetDialog == null)
            {
                fragment.presetDialog = new PasswordDialog();
                fragment.presetDialog.setCallback(fragment.dialogListener);
                fragment.presetDialog.setCancelable(false);
            }

            // Skips showing a dialog that is already added, because FragmentManager rejects adding
            // the same fragment twice.
            if(!fragment.presetDialog.isAdded())
                fragment.presetDialog.show(fragment.getFragmentManager(), "dialog_style");
        }
    }
}
