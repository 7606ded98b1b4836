/*
 * Dispatches title bar actions by id: 1 connects or disconnects the device depending on value, 0
 * goes back and 2 opens the list dialog. Any other id is ignored.
 */
package com.bravevel.rkeqchart_application_10.activity;

import com.bravevel.rkeqchart_application_10.delay.TitleBarCallback;
import com.bravevel.rkeqchart_application_h810.R;

final class ConnectionListener implements TitleBarCallback {

    private MainActivity activity;

    ConnectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTitleAction(int id, boolean value) {
        if (id == 1) {
            if (value) {
                BluetoothBinder.requestConnection(activity.bluetoothBinder);
                // Right after the connection request is made, the title is still marked as not
                // connected.
                activity.titleFragment.setDevConnected(false);
            } else {
                // Disconnect path: shuts the Bluetooth service down, then tells the user and
                // clears the connected flag in both the title and music fragments.
                activity.btService.shutdown();
                activity.toastHelper.show(activity.getResources().getString(R.string.dev_disconnected));
                activity.titleFragment.setDevConnected(false);
                activity.musicFragment.setConnected(false);
            }
        } else if (id == 0) {
            activity.handleBack();
        } else if (id == 2) {
            activity.showListDialog();
        }
    }
}
