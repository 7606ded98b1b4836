/*
 * Dismisses the device dialog when its cancel button is clicked; onDismiss then stops the scan.
 */
package com.bravevel.rkeqchart_application_10.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    private BluetoothDeviceDialog dialog;

    CancelClickListener(BluetoothDeviceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (v == dialog.cancelButton) {
            dialog.dismiss();
        }
    }
}
