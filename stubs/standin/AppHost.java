package standin;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the parts of an Android host that Robolectric leaves out: it creates the app's
 * bound services, grants the runtime permissions and turns Bluetooth on, with the DSP in range.
 */
public final class AppHost {
    /** The services of the last run, which ends when the next one starts. */
    private static final java.util.List<org.robolectric.android.controller.ServiceController<?>> services =
            new java.util.ArrayList<>();
    public final Application app = RuntimeEnvironment.getApplication();
    public final DspDevice dsp;

    public AppHost() {
        // A new process: the services and broadcast manager of an earlier run in this JVM are
        // gone.
        for (org.robolectric.android.controller.ServiceController<?> service : services) {
            try {
                service.destroy();
            } catch (RuntimeException ended) {
                // its process state went with the earlier run
            }
        }
        services.clear();
        org.robolectric.util.ReflectionHelpers.setStaticField(
                android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        bind(com.bravevel.rkeqchart_application_10.service.BTService.class);
        bind(com.bravevel.rkeqchart_application_10.music.AudioPlayService.class);
        dsp = new DspDevice();
        MediaStoreStandIn.install(app);
        // The DSP's audio side, paired with the phone before; its address is the BLE one reversed.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(adapter.getRemoteDevice(DspDevice.AUDIO_ADDRESS))
                .setBondState(android.bluetooth.BluetoothDevice.BOND_BONDED);
        Shadows.shadowOf(adapter).setProfileProxy(android.bluetooth.BluetoothProfile.A2DP,
                org.robolectric.shadow.api.Shadow.newInstanceOf(android.bluetooth.BluetoothA2dp.class));
    }

    /** The launcher intent, resolved to the activity the system would start for it. */
    public Intent launcherIntent() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        return launcher.setClassName(app,
                app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);
    }

    /** A phone call changing state: the system's broadcast, then the telephony state. */
    public void callState(int state) {
        // Unlike the system's broadcast, this one carries no EXTRA_STATE, so receivers must read
        // the state from TelephonyManager.
        app.sendBroadcast(new Intent(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        Shadows.shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setCallState(state);
    }

    private void bind(Class<? extends Service> type) {
        Intent intent = new Intent(app, type);
        org.robolectric.android.controller.ServiceController<? extends Service> controller =
                Robolectric.buildService(type, intent).create();
        services.add(controller);
        Service service = controller.get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, type), service.onBind(intent));
    }

    /**
     * Runs the main looper, its clock kept in step with real time (the app's own threads sleep in
     * real time), until done holds; fails after timeoutMs.
     */
    public static void waitFor(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            step();
        }
    }

    /** Lets the app run for ms of real time. */
    public static void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    private static void step() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
