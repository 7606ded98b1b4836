/*
 * Handles a tap on a device row: stops the scan, cuts the address from the end of the row text and
 * passes it to the dialog's DeviceSelectListener. That listener must be set before any row can be
 * clicked.
 */
package com.bravevel.rkeqchart_application_10.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    private BluetoothDeviceDialog dialog;

    DeviceItemClickListener(BluetoothDeviceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View view, int position, long id) {
        dialog.stopScan();
        String info = ((TextView) view).getText().toString();
        // each entry ends with the 17-character device address
        String address = info.substring(info.length() - 17);
        dialog.listener.onDeviceSelected(address);
    }
}
