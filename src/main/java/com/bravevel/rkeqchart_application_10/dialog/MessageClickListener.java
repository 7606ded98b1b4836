/*
 * Routes MessageDialog button clicks to its callback with the dialog's index: true for the yes
 * button, false for no; other views are ignored.
 */
package com.bravevel.rkeqchart_application_10.dialog;

import android.view.View;

final class MessageClickListener implements View.OnClickListener {
    private MessageDialog owner;

    MessageClickListener(MessageDialog o) {
        owner = o;
    }

    @Override
    public final void onClick(View v) {
        if (v == owner.yesButton) {
            owner.callback.onChoice(owner.index, true);
        } else if (v == owner.noButton) {
            owner.callback.onChoice(owner.index, false);
        }
    }

}
