package com.bravevel.rkeqchart_application_10.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import com.bravevel.rkeqchart_application_h810.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.DspDevice;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void connectsToSavedDevice() {
        AppHost host = new AppHost();
        android.support.b.a.g.a(host.app, "app_data", "bt_address", DspDevice.ADDRESS);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.waitFor(() -> a.btService != null, 2000);
        a.titleFragment.getView().findViewById(R.id.btn_dev_connect).performClick();
        AppHost.waitFor(() -> !org.robolectric.Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty(), 2000);
        host.dsp.advertise();
        AppHost.waitFor(() -> a.updateRunning, 15000);
        assertTrue(((ToggleButton) a.titleFragment.getView().findViewById(R.id.btn_dev_connect)).isChecked());
        assertEquals(1, a.settingMode);
    }
}
