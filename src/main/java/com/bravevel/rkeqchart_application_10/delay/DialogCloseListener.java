/*
 * Handles the password dialog's result for MainFragment. It closes and forgets the dialog, so the
 * next Advanced click builds a fresh one. It swaps the base layout for the advanced layout only
 * when authorized, and reports the outcome to the controller either way.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.view.View;

import com.bravevel.rkeqchart_application_10.dialog.PasswordCallback;

final class DialogCloseListener implements PasswordCallback {

    private MainFragment fragment;

    DialogCloseListener(MainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean authorized) {
        if(fragment.presetDialog != null) {

            fragment.presetDialog.dismiss();
            fragment.presetDialog = null;
        }

        if(authorized) {
            fragment.baseLayout.setVisibility(View.GONE);
            fragment.advancedLayout.setVisibility(View.VISIBLE);
        }
        fragment.controller.onAdvancedToggled(authorized);
    }
}
