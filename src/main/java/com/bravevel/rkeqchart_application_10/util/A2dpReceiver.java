/*
 * Tracks A2DP connection and bond broadcasts for an A2dpConnector. A connection change sets the
 * connector's connected flag and notifies its callback. A device becoming bonded triggers
 * connectDevice, so a pairing started by bond ends with a connect. Intermediate states and other
 * actions are ignored.
 */
package com.bravevel.rkeqchart_application_10.util;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class A2dpReceiver extends BroadcastReceiver {
    private A2dpConnector owner;

    A2dpReceiver(A2dpConnector o) {
        super();
        owner = o;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED: {
                // A missing state extra reads as -1 and falls to default, which changes nothing.
                // The broadcast's device is not compared, so a change on any A2DP device updates
                // connected.
                switch (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)) {
                    case BluetoothA2dp.STATE_DISCONNECTED: {
                        owner.connected = false;
                        owner.callback.onDisconnected();
                        break;
                    }
                    // Connected changes only on the final states.
                    case BluetoothA2dp.STATE_CONNECTED: {
                        owner.connected = true;
                        owner.callback.onConnected();
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED: {
                // A missing bond state is treated as BOND_NONE, which does nothing.
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                BluetoothDevice d = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                switch (state) {
                    // Pairing that is still in progress or was removed needs no action; only the
                    // final bonded state leads to a connect.
                    case BluetoothDevice.BOND_BONDING: {
                        break;
                    }
                    case BluetoothDevice.BOND_BONDED: {
                        // Only the bond of owner.device, which connectDevice uses, starts it.
                        if (d.equals(owner.device)) {
                            owner.connectDevice();
                        }
                        break;
                    }
                    case BluetoothDevice.BOND_NONE: {
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
    }

}
