/*
 * Receives the A2DP proxy requested by A2dpConnector.startAudio, stores it in the connector and
 * sets connected from the device's current state; losing the service changes nothing.
 */
package com.bravevel.rkeqchart_application_10.util;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;

final class A2dpServiceListener implements BluetoothProfile.ServiceListener {
    private A2dpConnector owner;

    A2dpServiceListener(A2dpConnector o) {
        owner = o;
    }

    @Override
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.A2DP) {
            owner.a2dpProxy = (BluetoothA2dp) proxy;
            // Connecting counts as connected, and this one check lets a device that was linked
            // before the receiver was registered read as connected.
            if (owner.a2dpProxy
                    .getConnectionState(owner.device) == BluetoothProfile.STATE_CONNECTED
                            || owner.a2dpProxy
                                    .getConnectionState(owner.device) == BluetoothProfile.STATE_CONNECTING) {
                owner.connected = true;
            } else {
                owner.connected = false;
            }
        }
    }

    @Override
    public final void onServiceDisconnected(int profile) {
    }
}
