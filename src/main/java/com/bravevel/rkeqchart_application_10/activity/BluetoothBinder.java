/*
 * Handles the Bluetooth side of the activity: it checks the adapter, asks the user to enable it,
 * binds to BTService and keeps the device address in preferences. requestConnection and
 * onActivityResult both end in checkBluetoothState once Bluetooth is on. That step either opens
 * the device picker or starts a scan for the stored address. setBtAddress holds an address in
 * memory until saveBtAddress writes it under bt_address in app_data.
 */
package com.bravevel.rkeqchart_application_10.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.bravevel.rkeqchart_application_10.service.BTService;
import com.bravevel.rkeqchart_application_h810.R;
import com.bravevel.rkeqchart_application_10.util.AppUtils;

final class BluetoothBinder {
    final MainActivity activity;
    private ServiceConnection connection;
    Context context;
    private String btAddress;

    public BluetoothBinder(MainActivity activity, Context context) {
        this.activity = activity;
        this.connection = new BtConnection(this);
        this.context = context;
    }

    /**
     * Static, with the binder passed in. A missing adapter only shows a toast, and a disabled one
     * starts the system enable request with request code 1, which onActivityResult handles. An
     * enabled adapter goes straight to checkBluetoothState.
     */
    static void requestConnection(BluetoothBinder binder) {
        BluetoothAdapter adapter = ((BluetoothManager) binder.activity.getSystemService("bluetooth")).getAdapter();
        if (adapter == null) {
            binder.activity.toastHelper.show(binder.activity.getResources().getString(R.string.bt_useless));
        } else if (!adapter.isEnabled()) {
            Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
            binder.activity.startActivityForResult(intent, 1);
        } else {
            binder.checkBluetoothState();
            binder.activity.toastHelper.show(binder.activity.getResources().getString(R.string.bt_opened));
        }
    }

    // Handles the result of the Bluetooth enable request (request code 1)
    static void onActivityResult(BluetoothBinder binder, int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; any other result code does
            // nothing.
            if (resultCode == -1) {
                binder.checkBluetoothState();
                binder.activity.toastHelper.show(binder.activity.getResources().getString(R.string.bt_open_successful));
            } else if (resultCode == 0) {
                binder.activity.toastHelper.show(binder.activity.getResources().getString(R.string.bt_open_fail));
            }
        }
    }

    final void checkBluetoothState() {
        // The all-zero address is the default when nothing is stored, so the user picks a device.
        // Otherwise the stored device is scanned for, and DeviceEventListener.onDeviceFound
        // connects when it appears.
        if (getBtAddress().equals("00:00:00:00:00:00")) {
            this.activity.showDeviceDialog();
        } else {
            this.activity.btService.startScan();
            this.activity.showLoadingDialog(this.activity.getResources().getString(
                    R.string.device_searching));
        }
    }

    public final void bindService() {
        Intent intent = new Intent(this.context, BTService.class);
        // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if needed; BtConnection
        // receives it once bound.
        this.activity.bindService(intent, this.connection, 1);
    }

    public final void setBtAddress(String s) {
        this.btAddress = s;
    }

    public final void unbindService() {
        this.activity.unbindService(this.connection);
    }

    public final String getBtAddress() {
        // Read from preferences on each call rather than from btAddress, so it reflects only what
        // saveBtAddress has stored.
        return (String) AppUtils.getPref(this.context, "app_data", "bt_address",
                "00:00:00:00:00:00");
    }

    public final void saveBtAddress() {
        AppUtils.putPref(this.context, "app_data", "bt_address", this.btAddress);
    }
}
