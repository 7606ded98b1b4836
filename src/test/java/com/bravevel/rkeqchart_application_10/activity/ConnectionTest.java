/*
 * Robolectric tests of how MainActivity links with host.dsp: connecting to a saved or scanned
 * device, applying downloaded registers to the pages, writes and polling, link loss and a silent
 * device, a wrong device id, a corrupt frame, disconnecting, and page switching with the exit
 * prompt. Each test seeds host.dsp.registers before connecting to shape what the app downloads.
 * The tests write a register at index id - 1 and read it back through register(id).
 */
package com.bravevel.rkeqchart_application_10.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bravevel.rkeqchart_application_10.config.IdTables;
import com.bravevel.rkeqchart_application_h810.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.AppHost;
import standin.DspDevice;
import com.bravevel.rkeqchart_application_10.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own AppHost and device.
     */
    private final AppHost host = new AppHost();

    private boolean connected(MainActivity a) {
        // The title bar's connect toggle shows the link state: checked means connected.
        return ((ToggleButton) a.titleFragment.getView().findViewById(R.id.btn_dev_connect)).isChecked();
    }

    @Test
    public void connectsToSavedDeviceAndDownloadsWithProgress() {
        AppUtils.putPref(host.app, "app_data", "bt_address", DspDevice.ADDRESS);
        // Register 3092 is seeded with 4 so the test can check that the download fills settingMode
        // with it.
        host.dsp.registers[3092] = 4;
        MainActivity a = Connected.open();
        Connected.click(a, R.id.btn_dev_connect);
        // The scan is given 300 ms to start before the device advertises.
        AppHost.run(300);
        host.dsp.advertise();
        List<String> progress = new ArrayList<>();
        // The progress text is sampled on every poll while the loading dialog has a view. The
        // assertion then needs at least one percentage other than "0%", which shows progress moved
        // during the download.
        AppHost.waitFor(() -> {
            if (a.loadingDialog != null && a.loadingDialog.getView() != null) {
                progress.add(((TextView) a.loadingDialog.getView().findViewById(R.id.tv_progress)).getText().toString());
            }
            return a.updateRunning && a.loadingDialog == null;
        }, 20000);
        assertTrue(progress.stream().anyMatch(p -> p.endsWith("%") && !p.equals("0%")));
        assertTrue(connected(a));
        assertEquals(4, a.settingMode);
    }

    @Test
    public void picksDeviceFromScanDialog() {
        MainActivity a = Connected.open();
        Connected.click(a, R.id.btn_dev_connect);
        // The scan dialog must be showing before the device advertises, so its entry lands in the
        // new_devices list.
        AppHost.waitFor(() -> a.deviceDialog != null && a.deviceDialog.getView() != null, 3000);
        AppHost.run(200);
        host.dsp.advertise();
        AppHost.run(200);
        ListView list = a.deviceDialog.getView().findViewById(R.id.new_devices);
        // The first scanned entry's text ends with the device address, and tapping it starts the
        // same download as a saved address.
        assertTrue(list.getAdapter().getItem(0).toString().endsWith(DspDevice.ADDRESS));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppHost.waitFor(() -> a.updateRunning && a.loadingDialog == null, 20000);
        assertTrue(connected(a));
        assertEquals(DspDevice.ADDRESS, a.bluetoothBinder.getBtAddress());
    }

    @Test
    public void appliesDeviceStateToPages() {
        // Each seeded value is matched by an assertion below. 3098 = 3 gives the tv_input_3
        // selection and "High level", 1376 = 70 gives the knob text "30", gain 52 on the rear-left
        // bar gives "12", and 3594 = 77 gives the Bluetooth volume "77".
        host.dsp.registers[3098] = 3;
        host.dsp.registers[1376] = 70;
        host.dsp.registers[IdTables.barIds[2] - 1] = 52;
        host.dsp.registers[3594] = 77;
        MainActivity a = Connected.start(host);
        assertEquals("30", ((TextView) Connected.view(a, R.id.tv_knob_value)).getText().toString());
        assertEquals("12", ((TextView) Connected.view(a, R.id.layout_track_rl).findViewById(R.id.tv_gain)).getText().toString());
        assertEquals("77", ((TextView) Connected.view(a, R.id.tv_vol_bt)).getText().toString());
        assertTrue(a.mainFragment.getView().findViewById(R.id.tv_input_3).isSelected());
        assertEquals("High level", ((TextView) Connected.view(a, R.id.btn_input)).getText().toString());
    }

    @Test
    public void pageWriteReachesDevice() {
        MainActivity a = Connected.start(host);
        Connected.click(a, R.id.btn_spk_mute_fr);
        // Muting front-right must set its clipIds register to 1 on the device within 3 seconds.
        AppHost.waitFor(() -> host.dsp.register(IdTables.clipIds[1]) == 1, 3000);
    }

    @Test
    public void pollThreadEndsWithTheActivity() throws InterruptedException {
        AppUtils.putPref(host.app, "app_data", "bt_address", DspDevice.ADDRESS);
        org.robolectric.android.controller.ActivityController<MainActivity> screen =
                org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = screen.get();
        AppHost.waitFor(() -> a.btService != null, 3000);
        Connected.connect(a, host);
        // The thread is captured before tear-down. After destroy it must end within the 2-second
        // join.
        Thread poll = a.updateThread;
        screen.pause().stop().destroy();
        poll.join(2000);
        assertFalse(poll.isAlive());
    }

    @Test
    public void pollsInputSource() {
        MainActivity a = Connected.start(host);
        // The register is changed after the connection is made, so only the periodic poll can
        // bring dspMode to 5, shown as "Optical" with tv_input_4 selected.
        host.dsp.registers[3098] = 5;
        AppHost.waitFor(() -> a.dspMode == 5, 3000);
        assertEquals("Optical", ((TextView) Connected.view(a, R.id.btn_input)).getText().toString());
        assertTrue(a.mainFragment.getView().findViewById(R.id.tv_input_4).isSelected());
    }

    @Test
    public void reconnectsAfterLinkLoss() {
        MainActivity a = Connected.start(host);
        int before = host.dsp.received.size();
        // After the link drops, 2.5 seconds is enough for a second connection and for new frames
        // to reach the device, and the toggle stays checked.
        host.dsp.dropLink();
        AppHost.run(2500);
        assertEquals(2, host.dsp.connections);
        assertTrue(host.dsp.received.size() > before);
        assertTrue(connected(a));
    }

    @Test
    public void unansweredReadsEndTheLink() {
        MainActivity a = Connected.start(host);
        // With the device no longer answering, the app must drop the link within 15 seconds and
        // toast dev_connect_fail.
        host.dsp.silent = true;
        AppHost.waitFor(() -> !connected(a), 15000);
        assertEquals(a.getString(R.string.dev_connect_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongDeviceIdIsRefused() {
        // The device reports an id one off from DEVICE_ID, so the app refuses it with the fail
        // toast and never starts updating.
        host.dsp.reportedId = DspDevice.DEVICE_ID + 1;
        AppUtils.putPref(host.app, "app_data", "bt_address", DspDevice.ADDRESS);
        MainActivity a = Connected.open();
        Connected.click(a, R.id.btn_dev_connect);
        AppHost.run(300);
        host.dsp.advertise();
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().equals(a.getString(R.string.dev_connect_fail)), 10000);
        assertFalse(a.updateRunning);
    }

    @Test
    public void dropsFrameWithBadChecksum() {
        MainActivity a = Connected.start(host);
        int address = IdTables.barIds[0] - 1;
        // The bar register's address goes big-endian into bytes 3 and 4. The test name marks this
        // frame's checksum as bad, so the slot must keep the 100 it already had.
        byte[] frame = {(byte) 0x80, 7, 0x06, (byte) (address >> 8), (byte) address, 0, 9, 0, 0};
        host.dsp.sendRaw(frame);
        AppHost.run(100);
        assertEquals(100, a.btService.getSlotValue(IdTables.barIds[0]));
    }

    @Test
    public void disconnectsFromTitleBar() {
        MainActivity a = Connected.start(host);
        // Tapping the checked toggle again disconnects, after which 500 ms pass with no new frames
        // reaching the device.
        Connected.click(a, R.id.btn_dev_connect);
        assertFalse(connected(a));
        assertFalse(a.btService.isReady());
        int sent = host.dsp.received.size();
        AppHost.run(500);
        assertEquals(sent, host.dsp.received.size());
    }

    @Test
    public void switchesPagesAndAsksBeforeExit() {
        MainActivity a = Connected.start(host);
        // Advanced needs the password first. The setting page then hides the main one, back
        // returns to main, and the exit prompt finishes the activity.
        Connected.advanced(a);
        assertEquals(View.VISIBLE, Connected.view(a, R.id.layout_advanced).getVisibility());
        Connected.click(a, R.id.btn_page_setting);
        assertFalse(a.settingFragment.isHidden());
        assertTrue(a.mainFragment.isHidden());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        AppHost.run(100);
        assertTrue(a.settingFragment.isHidden());
        assertFalse(a.mainFragment.isHidden());
        Connected.exit(a);
        assertTrue(a.isFinishing());
    }
}
