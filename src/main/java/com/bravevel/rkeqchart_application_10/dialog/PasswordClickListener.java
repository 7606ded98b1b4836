/*
 * Checks the PasswordDialog entry against the password stored in the app_data preferences and
 * reports the match to the callback; it falls back to a built-in default when no password is
 * stored. The no button dismisses the dialog instead.
 */
package com.bravevel.rkeqchart_application_10.dialog;

import android.view.View;
import com.bravevel.rkeqchart_application_10.util.AppUtils;

final class PasswordClickListener implements View.OnClickListener {
    private PasswordDialog owner;

    PasswordClickListener(PasswordDialog o) {
        owner = o;
    }

    @Override
    public final void onClick(View v) {
        if (v == owner.yesButton) {
            String password = (String) AppUtils.getPref(owner.getActivity(), "app_data", "password", "888888");
            if (owner.passwordField.getText().toString().equals(password)) {
                owner.callback.onResult(true);
            } else {
                owner.callback.onResult(false);
            }
        } else if (v == owner.noButton) {
            owner.dismiss();
        }
    }

}
