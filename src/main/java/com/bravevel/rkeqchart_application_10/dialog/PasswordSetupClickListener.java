/*
 * Validates the two PasswordSetupDialog entries. When both are exactly six characters and equal,
 * it saves the value as the app_data password and reports true; any other input reports false and
 * saves nothing. The no button only dismisses the dialog.
 */
package com.bravevel.rkeqchart_application_10.dialog;

import android.view.View;
import com.bravevel.rkeqchart_application_10.util.AppUtils;

final class PasswordSetupClickListener implements View.OnClickListener {
    private PasswordSetupDialog owner;

    PasswordSetupClickListener(PasswordSetupDialog o) {
        owner = o;
    }

    @Override
    public final void onClick(View v) {
        if (v == owner.yesButton) {
            // Length is checked first, so "12345" typed twice fails on length even though the
            // entries match.
            if (owner.passwordField1.getText().toString().length() == 6
                    && owner.passwordField2.getText().toString().length() == 6) {
                if (owner.passwordField1.getText().toString()
                        .equals(owner.passwordField2.getText().toString())) {
                    AppUtils.putPref(owner.getActivity(), "app_data", "password",
                            owner.passwordField1.getText().toString());
                    owner.callback.onResult(true);
                } else {
                    owner.callback.onResult(false);
                }
            } else {
                owner.callback.onResult(false);
            }
        } else if (v == owner.noButton) {
            owner.dismiss();
        }
    }

}
