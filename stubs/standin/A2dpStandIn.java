package standin;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothA2dp;

/**
 * Stand-in for the phone's A2DP profile, which Robolectric cannot connect: connect and disconnect
 * change the device's state and send the profile's state broadcast, as the system does.
 */
@Implements(BluetoothA2dp.class)
public class A2dpStandIn extends ShadowBluetoothA2dp {
    @Implementation
    protected boolean connect(BluetoothDevice device) {
        change(device, BluetoothProfile.STATE_CONNECTED);
        return true;
    }

    @Implementation
    protected boolean disconnect(BluetoothDevice device) {
        change(device, BluetoothProfile.STATE_DISCONNECTED);
        return true;
    }

    /**
     * The system broadcasts a connecting state first; here the final state is broadcast at once.
     */
    private void change(BluetoothDevice device, int state) {
        addDevice(device, state);
        Intent intent = new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, state)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }
}
