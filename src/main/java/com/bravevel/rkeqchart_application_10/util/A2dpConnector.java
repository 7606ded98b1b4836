/*
 * Connects a Bluetooth device over the A2DP audio profile. startAudio reverses the colon-separated
 * address, looks up the device, asks the adapter for the A2DP proxy (delivered to
 * A2dpServiceListener) and registers A2dpReceiver for connection and bond changes. bond then
 * either connects at once through the proxy's connect method, found by reflection, or starts
 * pairing, after which the receiver connects on the bonded event. The receiver and listener write
 * connected and a2dpProxy back into this object, and close releases the proxy and the receiver.
 */
package com.bravevel.rkeqchart_application_10.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 
 * connects a bluetooth device over the A2DP profile
 *
 */
public final class A2dpConnector {
	private BluetoothAdapter adapter;
	private String address;
	private Context context;
	/**
	 * Package-private so the receiver can call it; it must be set before bond or any broadcast
	 * arrives.
	 */
	A2dpCallback callback;
	private boolean registered;

	/**
	 * BluetoothDevice connected through BluetoothA2dp.connect
	 */
	BluetoothDevice device;
	boolean connected;

	/**
	 * Stays null until the service listener receives the proxy, and connectDevice does nothing
	 * while it is null.
	 */
	BluetoothA2dp a2dpProxy = null;

	private final BroadcastReceiver receiver = new A2dpReceiver(this);

	private BluetoothProfile.ServiceListener serviceListener = new A2dpServiceListener(this);

	/**
	 *  use to do connect
	 */
	final void connectDevice() {
		if (a2dpProxy != null && device != null) {
			try {
				Class<?> class_BluetoothA2dp = a2dpProxy.getClass();
				Method connect = class_BluetoothA2dp.getMethod("connect", BluetoothDevice.class);
				// Any reflection failure is printed and swallowed, which leaves connected
				// unchanged.
				connect.invoke(a2dpProxy, device);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	public A2dpConnector() {
	}

	@SuppressLint("ValidFragment")
    public A2dpConnector(Context context) {
        super();
        this.context = context;
    }

    /**
     * 
     * close the profile proxy and stop listening
     */
    public final void close() {
		if (a2dpProxy != null) {
			adapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProxy);
		}
		if (registered) {
			registered = false;
			context.unregisterReceiver(receiver);
		}
	}

    /**
     * set bt callback
     */
    public final void setCallback(A2dpCallback callback) {
		this.callback = callback;
	}

    /**
     * start the A2DP connection for the given address, whose parts are given in reverse order
     */
    public final void startAudio(String BTData) {

        String split = ":";
        String[] sourceStrArray = BTData.split(split);
        if (sourceStrArray == null) {
            address = null;
        } else {
            StringBuilder sBuilder = new StringBuilder();
            for (int i = 0; i < sourceStrArray.length; i++) {
                // Joins the parts from last to first, e.g. "11:22:33:44:55:66" becomes
                // "66:55:44:33:22:11".
                sBuilder.append(sourceStrArray[sourceStrArray.length - 1 - i]);
                if (i != sourceStrArray.length - 1) {
                    sBuilder.append(split);
                }
            }
            address = sBuilder.toString();
        }
		adapter = BluetoothAdapter.getDefaultAdapter();
		// An address the platform rejects leaves device as it was, which may be null.
		if (BluetoothAdapter.checkBluetoothAddress(address)) {
			device = adapter.getRemoteDevice(address);
		}
		// The proxy arrives later in A2dpServiceListener, so a bond called right after this can
		// still find it null.
		adapter.getProfileProxy(context, serviceListener, BluetoothProfile.A2DP);

		IntentFilter filter1 = new IntentFilter("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
		filter1.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
		context.registerReceiver(receiver, filter1);
		registered = true;
		connected = false;
	}

	/**
	 * 如果沒有配對就配對 若有就連線。 if not bonding, then do bond. if bonded, then only do connect action
	 */
	public final void bond() {
		callback.onBonding();
		if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
			connectDevice();
		} else {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				device.createBond();
			}
		}
	}

	public final boolean isConnected() {
		return connected;
	}

}
