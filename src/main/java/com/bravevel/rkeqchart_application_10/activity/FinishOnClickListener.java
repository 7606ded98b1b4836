/*
 * Dialog button listener that dismisses the dialog and then finishes the activity, so that button
 * closes the screen.
 */
package com.bravevel.rkeqchart_application_10.activity;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    private MainActivity activity;

    FinishOnClickListener(MainActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
