package com.bravevel.rkeqchart_application_10.activity;

import android.view.View;

import com.bravevel.rkeqchart_application_h810.R;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import standin.AppHost;
import standin.DspDevice;

/** Starts MainActivity the way a user does and connects it to the DSP stand-in. */
final class Connected {
    static MainActivity start(AppHost host) {
        android.support.b.a.g.a(host.app, "app_data", "bt_address", DspDevice.ADDRESS);
        MainActivity a = open();
        connect(a, host);
        return a;
    }

    static MainActivity open() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.waitFor(() -> a.btService != null, 3000);
        return a;
    }

    static void connect(MainActivity a, AppHost host) {
        click(a, R.id.btn_dev_connect);
        AppHost.waitFor(() -> !Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter())
                .getLeScanCallbacks().isEmpty(), 3000);
        host.dsp.advertise();
        AppHost.waitFor(() -> a.updateRunning && a.folderDialog == null, 20000);
    }

    static View view(MainActivity a, int id) {
        return a.findViewById(id);
    }

    static void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        AppHost.run(60);
    }
}
