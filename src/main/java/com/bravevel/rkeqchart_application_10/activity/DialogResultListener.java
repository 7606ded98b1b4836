/*
 * Handles answers from the message dialog, which is dismissed first in every case. Option type 0
 * with a yes answer finishes the activity, and type 1 with yes starts a folder list refresh under
 * a loading dialog.
 */
package com.bravevel.rkeqchart_application_10.activity;

import com.bravevel.rkeqchart_application_10.dialog.MessageCallback;
import com.bravevel.rkeqchart_application_h810.R;

final class DialogResultListener implements MessageCallback {
    private MainActivity activity;

    DialogResultListener(MainActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final void onChoice(int opt_type, boolean type) {
        activity.dismissMessageDialog();
        if (opt_type == 0) {
            if (type) {
                this.activity.finish();
            }
        } else if (opt_type == 1 && type) {
            activity.refreshFolderList();
            activity.showLoadingDialog(activity.getResources().getString(R.string.folder_info_updating));
        }
    }
}
