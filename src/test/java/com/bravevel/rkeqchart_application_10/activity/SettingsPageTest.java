/*
 * Drives the settings page (page 2) and checks the device ids, preferences and view states each
 * control sets. Linking a front group, stepping the noise gate, moving a source slider, saving,
 * recalling and deleting a preset, and a factory reset each wait for host.dsp to hold the expected
 * value.
 */
package com.bravevel.rkeqchart_application_10.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravevel.rkeqchart_application_10.codec.ValueConverter;
import com.bravevel.rkeqchart_application_10.config.IdTables;
import com.bravevel.rkeqchart_application_h810.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import com.bravevel.rkeqchart_application_10.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {
    private final AppHost host = new AppHost();

    private MainActivity open() {
        MainActivity a = Connected.start(host);
        Connected.page(a, 2);
        return a;
    }

    @Test
    public void frontLinkGroupCopiesLeftToRight() {
        // Seeds 57 in the barIds[0] slot. Choice 0 of the group dialog must copy it to barIds[1],
        // store sync_front as 1 and select the group view.
        host.dsp.registers[IdTables.barIds[0] - 1] = 57;
        MainActivity a = open();
        ((ViewGroup) Connected.view(a, R.id.layout_group_1)).findViewById(R.id.tv_group_1).performClick();
        Connected.pick(Connected.dialog(a, "dialog_style"), 0);
        AppHost.waitFor(() -> host.dsp.register(IdTables.barIds[1]) == 57, 3000);
        assertEquals(1, AppUtils.getPref(a, "app_data", "sync_front", 0));
        assertTrue(Connected.view(a, R.id.layout_group_1).isSelected());
    }

    @Test
    public void noiseGateSteps() {
        MainActivity a = open();
        Connected.click(a, R.id.btn_noise_gate_add);
        Connected.click(a, R.id.btn_noise_gate_add);
        // Two plus clicks must step to index 2 of noiseGateValues, shown as 2.
        AppHost.waitFor(() -> host.dsp.register(3096) == ValueConverter.noiseGateValues[2], 3000);
        assertEquals("2", ((TextView) Connected.view(a, R.id.tv_noise_gate)).getText().toString());
    }

    @Test
    public void sourceVolumeSliders() {
        MainActivity a = open();
        Connected.seek((SeekBar) Connected.view(a, R.id.seekbar_vol_usb), 80);
        AppHost.waitFor(() -> host.dsp.register(3607) == 80, 3000);
    }

    @Test
    public void savesRecallsAndDeletesPresets() {
        MainActivity a = open();
        Connected.click(a, R.id.btn_setup_mode);
        // Choice 1 in the mode dialog is preset 2. Saving must write the name to presetNames[1],
        // and recall must set settingMode and id 3093 to 2.
        Connected.pick(Connected.dialog(a, "dialog_style"), 1);
        ((EditText) Connected.view(a, R.id.ed_mode_name)).setText("Club");
        Connected.click(a, R.id.btn_save_mode);
        AppHost.waitFor(() -> "Club".equals(host.dsp.presetNames[1]), 5000);
        Connected.click(a, R.id.btn_recall_mode);
        AppHost.waitFor(() -> a.settingMode == 2 && a.loadingDialog == null, 10000);
        assertEquals(2, host.dsp.register(3093));
        Connected.click(a, R.id.btn_delete_mode);
        Connected.dialog(a, "message_dialog").findViewById(R.id.btn_msg_yes).performClick();
        // Deleting must write 0xB500 with the preset number 2 ORed into its low bits, which is
        // 46338.
        AppHost.waitFor(() -> host.dsp.register(3097) == (0xB500 | 2), 3000);
    }

    @Test
    public void factoryResetRestoresDeviceAndReloads() {
        // Seeds 70 in the barIds[3] slot so the reset can be seen to return it to 100. The
        // service's cached slot must then read 100 as well while updateRunning is true.
        host.dsp.registers[IdTables.barIds[3] - 1] = 70;
        MainActivity a = open();
        Connected.click(a, R.id.btn_reset_factory);
        Connected.dialog(a, "message_dialog").findViewById(R.id.btn_msg_yes).performClick();
        AppHost.waitFor(() -> host.dsp.register(IdTables.barIds[3]) == 100, 3000);
        AppHost.waitFor(() -> a.btService.getSlotValue(IdTables.barIds[3]) == 100 && a.updateRunning, 15000);
    }
}
