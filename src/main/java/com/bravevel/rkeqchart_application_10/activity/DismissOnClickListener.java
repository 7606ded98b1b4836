/*
 * Dialog button listener that only dismisses the dialog; the activity passed to it is not kept.
 */
package com.bravevel.rkeqchart_application_10.activity;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
    DismissOnClickListener(MainActivity activity_) {
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        dialog.dismiss();
    }
}
