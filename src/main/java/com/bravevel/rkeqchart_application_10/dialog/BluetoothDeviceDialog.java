/*
 * Shows a dialog that runs a Bluetooth LE scan and lists matching devices for the user to pick.
 * onCreateView resets the scan flags and posts message 0 to ScanHandler, which starts the scan and
 * a 30 s ScanTimeoutTask. ScanResultListener posts each result as a DeviceFoundTask on the same
 * handler, which fills foundDevices and deviceAdapter row for row. A click hands the row's address
 * to the DeviceSelectListener given to setListener. stopScan, called on a click or on dismiss,
 * stops the scan once and drops all pending handler work.
 */
package com.bravevel.rkeqchart_application_10.dialog;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bravevel.rkeqchart_application_h810.R;

import java.util.ArrayList;

public final class BluetoothDeviceDialog extends android.support.v4.app.DialogFragment {

    /**
     * Context is only set by this constructor; view creation uses the activity the dialog is
     * attached to, which a dialog recreated through the no-argument constructor has too.
     */
    @SuppressLint("ValidFragment")
    public BluetoothDeviceDialog(Context context) {
        this.context = context;
    }

    public BluetoothDeviceDialog() {
    }

    private Context context;
    /**
     * Set once the scan has started for this view, so repeated start messages are ignored.
     */
    boolean scanStarted;
    TextView titleView;
    /**
     * Lets stopScan do its work only once per view; onCreateView clears it.
     */
    private boolean stopped;
    BluetoothAdapter bluetoothAdapter;
    ArrayAdapter deviceAdapter;
    Button cancelButton;
    /**
     * Holds the devices in the same order as the rows in deviceAdapter; DeviceFoundTask relies on
     * the shared index.
     */
    ArrayList foundDevices;
    /**
     * True while startLeScan is active, so stopLeScan is called only for a running scan.
     */
    boolean scanning;
    Handler scanHandler;
    BluetoothAdapter.LeScanCallback scanCallback;
    DeviceSelectListener listener;
    private View.OnClickListener cancelClickListener = new CancelClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new DeviceItemClickListener(this);

    {
        // The no-argument Handler uses the looper of the thread that creates the dialog, so scan
        // results and the timeout run on that thread.
        scanHandler = new ScanHandler(this);
        scanCallback = new ScanResultListener(this);
    }

    final void stopScan() {
        if (!stopped) {
            stopped = true;
            if (bluetoothAdapter != null) {
                if (scanning) {
                    scanning = false;
                    bluetoothAdapter.stopLeScan(scanCallback);
                }
            }
            // Clearing all callbacks also cancels the pending ScanTimeoutTask and any
            // DeviceFoundTask not yet run.
            scanHandler.removeCallbacksAndMessages(null);
        }
    }

    private synchronized void postStartScan(int delay) {
        Message msg = Message.obtain();
        // Message 0 is the only case ScanHandler acts on.
        msg.what = 0;
        scanHandler.sendMessage(msg);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_btdevice_list, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        deviceAdapter = new ArrayAdapter(getActivity(), R.layout.item_btdevice);
        foundDevices = new ArrayList();
        titleView = (TextView) v.findViewById(R.id.tv_title);
        cancelButton = (Button) v.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(cancelClickListener);
        ListView listView = (ListView) v.findViewById(R.id.new_devices);
        listView.setAdapter(deviceAdapter);
        listView.setOnItemClickListener(itemClickListener);
        BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // The flags are reset so that a dialog shown again scans anew. The scan starts from the
        // message posted next, after the views above exist.
        scanStarted = false;
        stopped = false;
        scanning = false;
        postStartScan(0);
        return v;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void setListener(DeviceSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Stops the scan before the dialog goes away, so results stop arriving.
        stopScan();
        super.onDismiss(dialog);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}
