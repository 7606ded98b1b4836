/*
 * Checks the home page knob, input and preset buttons, and the mixer page against the values
 * host.dsp records. The knob tests turn the KnobView directly and wait for the level id to change.
 * In both knob tests the written value is 40 above the knob reading (33 + 40, 30 + 40).
 */
package com.bravevel.rkeqchart_application_10.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravevel.rkeqchart_application_10.config.IdTables;
import com.bravevel.rkeqchart_application_h810.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.alnono.usuraknob.KnobView;
import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class HomeAndMixerTest {
    private final AppHost host = new AppHost();

    @Test
    public void mainVolumeKnobSetsMainLevel() {
        MainActivity a = Connected.start(host);
        ((KnobView) Connected.view(a, R.id.knob)).rotateTo(0);
        AppHost.waitFor(() -> host.dsp.register(IdTables.defaultIds[0]) == 33 + 40, 3000);
        assertEquals("33", ((TextView) Connected.view(a, R.id.tv_knob_value)).getText().toString());
    }

    @Test
    public void subwooferTabSetsTracksRoutedToSubwoofer() {
        host.dsp.registers[IdTables.xIds[4] - 1] = 22;
        MainActivity a = Connected.start(host);
        View tabs = Connected.view(a, R.id.tab_view_vol);
        // The tab view gets a 400 x 40 layout by hand so the touch at x 300 lands in its
        // right-hand part, the subwoofer tab.
        tabs.layout(0, 0, 400, 40);
        long t = android.os.SystemClock.uptimeMillis();
        tabs.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 300, 20, 0));
        tabs.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, 300, 20, 0));
        AppHost.run(600);
        // With 22 seeded in the xIds[4] slot, the knob must read 60 once this tab is shown.
        assertEquals("60", ((TextView) Connected.view(a, R.id.tv_knob_value)).getText().toString());
        ((KnobView) Connected.view(a, R.id.knob)).rotateTo(-150 + 150);
        // Turning to angle 0 on this tab must write 70 to the barIds[4] slot, which is 30 plus the
        // offset of 40.
        AppHost.waitFor(() -> host.dsp.register(IdTables.barIds[4]) == 30 + 40, 3000);
    }

    @Test
    public void inputButtonSelectsDeviceInput() {
        MainActivity a = Connected.start(host);
        a.mainFragment.getView().findViewById(R.id.tv_input_2).performClick();
        // The second input button must write 2 to id 3085 and stay selected.
        AppHost.waitFor(() -> host.dsp.register(3085) == 2, 3000);
        assertTrue(a.mainFragment.getView().findViewById(R.id.tv_input_2).isSelected());
    }

    @Test
    public void presetButtonCallsPresetAndReloads() {
        MainActivity a = Connected.start(host);
        ((ViewGroup) Connected.view(a, R.id.layout_dsp_mode_3)).performClick();
        // Preset 3 makes the activity reload. The wait allows 10000 ms for settingMode 3 with no
        // loading dialog before id 3093 is checked.
        AppHost.waitFor(() -> a.settingMode == 3 && a.loadingDialog == null, 10000);
        assertEquals(3, host.dsp.register(3093));
    }

    @Test
    public void mixerSliderSetsLevelOfSelectedOutput() {
        host.dsp.registers[3098] = 2;
        MainActivity a = Connected.start(host);
        Connected.page(a, 3);
        Connected.click(a, R.id.rd_mixer_out2);
        ViewGroup input = (ViewGroup) Connected.view(a, R.id.layout_mixer_in2);
        Connected.seek((SeekBar) input.findViewById(R.id.seekbar_mixer), 70);
        // The slider level sits in the high byte, so 70 << 8 is 17920. Clicking the input label
        // then sets bit 0, giving 17921 with the level kept.
        AppHost.waitFor(() -> host.dsp.register(IdTables.rowIds[2 + 1]) == 70 << 8, 3000);
        input.findViewById(R.id.tv_mixer_in_label).performClick();
        AppHost.waitFor(() -> host.dsp.register(IdTables.rowIds[2 + 1]) == (70 << 8 | 1), 3000);
    }
}
