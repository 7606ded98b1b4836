/*
 * Drives the EQ page of MainActivity through its controls and checks the values that reach
 * host.dsp, read back with register(id). Each test opens the page, selects a band or filter row by
 * clicking a field inside its track layout, then changes the value by dragging on the chart,
 * pressing plus or minus, or picking from a dialog. Some tests seed host.dsp.registers before
 * open() so the page loads those values. The seeded index is one below the id later read with
 * register(), as resetsEq shows for gridIds[0] + 8.
 */
package com.bravevel.rkeqchart_application_10.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bravevel.rkeqchart_application_10.codec.ValueConverter;
import com.bravevel.rkeqchart_application_10.config.IdTables;
import com.bravevel.rkeqchart_application_h810.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class EqPageTest {
    private final AppHost host = new AppHost();

    /**
     * Starts the connected activity, switches to page 1 (the EQ page in these tests) and calls
     * AppHost.run(300) before handing it back.
     */
    private MainActivity open() {
        MainActivity a = Connected.start(host);
        Connected.page(a, 1);
        AppHost.run(300);
        return a;
    }

    /**
     * The band rows share child ids such as tv_ch_gain, so a field is looked up inside its own
     * track container.
     */
    private static View in(MainActivity a, int container, int id) {
        return Connected.view(a, container).findViewById(id);
    }

    /**
     * A down and an up 50 ms apart at (1, 1) are sent to the view itself, so its own touch
     * handling runs instead of performClick.
     */
    private static void press(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.run(60);
    }

    /**
     * Sends a down at (5, 5), one move by dx, dy and an up there. On the chart, a negative dy
     * drags upward and a positive dx drags right.
     */
    private static void drag(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 5 + dx, 5 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 5 + dx, 5 + dy, 0));
        AppHost.run(60);
    }

    /**
     * Gives the device id of one band setting. Kind 0 picks gridIds, 1 picks frameIds and anything
     * else picks headerIds, with bands 4 ids apart from table[0]. For example, band(0, 2) reads
     * gridIds[0] + 8. The tests pair kind 0 with the gain field, 1 with frequency and 2 with q,
     * and layout_track_peq_2 is band 1.
     */
    private int band(int kind, int band) {
        int[] table = kind == 0 ? IdTables.gridIds : kind == 1 ? IdTables.frameIds : IdTables.headerIds;
        return host.dsp.register(table[0] + band * 4);
    }

    @Test
    public void dragsBandOnChart() {
        MainActivity a = open();
        in(a, R.id.layout_track_peq_2, R.id.tv_ch_gain).performClick();
        drag(Connected.view(a, R.id.chartview), 0, -200);
        // The upward drag must lift band 1's gain above 200.
        AppHost.waitFor(() -> band(0, 1) > 200, 3000);
        Connected.click(a, R.id.btn_peq_mode);
        Connected.click(a, R.id.btn_peq_mode);
        // The frequency is read before the drag so the wait can check that a rightward drag raised
        // it.
        int freq = band(1, 1);
        in(a, R.id.layout_track_peq_2, R.id.tv_ch_freq).performClick();
        drag(Connected.view(a, R.id.chartview), 300, 0);
        AppHost.waitFor(() -> band(1, 1) > freq, 3000);
    }

    @Test
    public void stepsBandWithPlusAndMinus() {
        MainActivity a = open();
        in(a, R.id.layout_track_peq_3, R.id.tv_ch_gain).performClick();
        press(Connected.view(a, R.id.btn_peq_add));
        // One plus step takes the gain to 201 and the label to 0.1dB, so each raw step is 0.1 dB
        // and 200 is 0.0 dB.
        AppHost.waitFor(() -> band(0, 2) == 201, 3000);
        assertEquals("0.1dB", ((TextView) Connected.view(a, R.id.tv_peq_params)).getText().toString());
        in(a, R.id.layout_track_peq_3, R.id.tv_ch_q).performClick();
        press(Connected.view(a, R.id.btn_peq_sub));
        // A minus press on q must take band 2's headerIds value below 100.
        AppHost.waitFor(() -> band(2, 2) < 100, 3000);
    }

    @Test
    public void setsBandType() {
        MainActivity a = open();
        in(a, R.id.layout_track_peq_4, R.id.tv_ch_gain).performClick();
        Connected.click(a, R.id.tv_eq_type_h);
        // endIds[0] + 12 is band 3, the row layout_track_peq_4. Choosing H writes 5 there, and the
        // row label shows H.
        AppHost.waitFor(() -> host.dsp.register(IdTables.endIds[0] + 12) == 5, 3000);
        assertEquals("H", ((TextView) in(a, R.id.layout_track_peq_4, R.id.tv_ch_type)).getText().toString());
    }

    @Test
    public void setsLowFilterTypeRateAndFrequency() {
        MainActivity a = open();
        in(a, R.id.layout_track_filter_l, R.id.btn_param_type).performClick();
        Connected.pick(Connected.dialog(a, "dialog_style"), 2);
        // Type choice 2 must write lowFilterValues[18 + 8]. The rate choice 3 below writes
        // lowFilterValues[21] to the same id, so type and rate share one register.
        AppHost.waitFor(() -> host.dsp.register(IdTables.jumpIds[0]) == ValueConverter.lowFilterValues[18 + 8], 3000);
        in(a, R.id.layout_track_filter_l, R.id.btn_param_rate).performClick();
        Connected.pick(Connected.dialog(a, "dialog_style"), 3);
        AppHost.waitFor(() -> host.dsp.register(IdTables.jumpIds[0]) == ValueConverter.lowFilterValues[21], 3000);
        assertEquals("24dB", ((TextView) in(a, R.id.layout_track_filter_l, R.id.btn_param_rate)).getText().toString());
        // Seeds the frequency slot at 200, so one minus press must leave a value strictly between
        // 0 and 357.
        host.dsp.registers[IdTables.iconIds[0] - 1] = 200;
        in(a, R.id.layout_track_filter_l, R.id.tv_param_freq).performClick();
        press(Connected.view(a, R.id.btn_peq_sub));
        AppHost.waitFor(() -> host.dsp.register(IdTables.iconIds[0]) > 0 && host.dsp.register(IdTables.iconIds[0]) < 357, 3000);
    }

    @Test
    public void lowPassBandDrawsAndStaysRightOfHighPass() {
        // Seeds the low filter slots before open() so the chart builds its first filter band from
        // them. The keyIds slot holds 200, the floor the drag is checked against.
        host.dsp.registers[IdTables.jumpIds[0] - 1] = 33;
        host.dsp.registers[IdTables.iconIds[0] - 1] = 300;
        host.dsp.registers[IdTables.keyIds[0] - 1] = 200;
        MainActivity a = open();
        // Reads the chart fragment's private filters array by reflection. Every gain of the first
        // band must be finite for the curve to draw.
        com.bravevel.rkeqchart_application_10.chart.EqBand lowPass = ((com.bravevel.rkeqchart_application_10.chart.EqBand[])
                org.robolectric.util.ReflectionHelpers.getField(org.robolectric.util.ReflectionHelpers.getField(a.eqFragment, "chartFragment"), "filters"))[0];
        for (float gain : lowPass.getGains()) {
            assertTrue(Float.isFinite(gain));
        }
        in(a, R.id.layout_track_filter_l, R.id.tv_param_freq).performClick();
        // A -20000 drag pushes the frequency far left. The value must change from 300 yet stay at
        // or above the 200 seeded in the keyIds slot.
        drag(Connected.view(a, R.id.chartview), -20000, 0);
        AppHost.waitFor(() -> host.dsp.register(IdTables.iconIds[0]) != 300, 3000);
        assertTrue(host.dsp.register(IdTables.iconIds[0]) >= 200);
    }

    @Test
    public void setsHighFilterType() {
        MainActivity a = open();
        in(a, R.id.layout_track_filter_h, R.id.btn_param_type).performClick();
        Connected.pick(Connected.dialog(a, "dialog_style"), 1);
        // Choice 1 in the high filter type dialog must write highFilterValues[9 + 8] to the
        // labelIds slot and label the button Bessel.
        AppHost.waitFor(() -> host.dsp.register(IdTables.labelIds[0]) == ValueConverter.highFilterValues[9 + 8], 3000);
        assertEquals("Bessel", ((TextView) in(a, R.id.layout_track_filter_h, R.id.btn_param_type)).getText().toString());
    }

    @Test
    public void setsLimiter() {
        MainActivity a = open();
        in(a, R.id.layout_track_limiter, R.id.tv_param_range).performClick();
        press(Connected.view(a, R.id.btn_peq_add));
        // One plus on the limiter range gives 201, and release choice 4 must then write
        // releaseTable[4].
        AppHost.waitFor(() -> host.dsp.register(IdTables.menuIds[0]) == 201, 3000);
        in(a, R.id.layout_track_limiter, R.id.btn_param_release_time).performClick();
        Connected.pick(Connected.dialog(a, "dialog_style"), 4);
        AppHost.waitFor(() -> host.dsp.register(IdTables.optionIds[0]) == ValueConverter.releaseTable[4], 3000);
    }

    @Test
    public void bypassesChannel() {
        MainActivity a = open();
        Connected.click(a, R.id.btn_eq_pass);
        // Bypass must write 0 to the wideIds slot, send at least one message and show the cover
        // view over the EQ.
        AppHost.waitFor(() -> host.dsp.register(IdTables.wideIds[0]) == 0 && host.dsp.received.size() > 0, 3000);
        assertEquals(View.VISIBLE, a.eqFragment.getView().findViewById(R.id.tv_bypass_cover).getVisibility());
    }

    @Test
    public void resetsEq() {
        // Seeds band 2's gain at 300 and the wideIds slot at 0. The reset must bring the gain back
        // to 200 and, 2500 ms later, the wideIds value to 1.
        host.dsp.registers[IdTables.gridIds[0] - 1 + 8] = 300;
        host.dsp.registers[IdTables.wideIds[0] - 1] = 0;
        MainActivity a = open();
        Connected.click(a, R.id.btn_eq_reset);
        Connected.dialog(a, "message_dialog").findViewById(R.id.btn_msg_yes).performClick();
        AppHost.waitFor(() -> band(0, 2) == 200, 3000);
        AppHost.run(2500);
        assertEquals(1, host.dsp.register(IdTables.wideIds[0]));
    }

    @Test
    public void peqModeShowsUpAndDown() {
        MainActivity a = open();
        Connected.click(a, R.id.btn_peq_up);
        // Before the mode click the label shows a frequency ending in Hz. After it, the up button
        // hides and the label reads 0.0dB.
        assertTrue(((TextView) Connected.view(a, R.id.tv_peq_params)).getText().toString().endsWith("Hz"));
        Connected.click(a, R.id.btn_peq_mode);
        assertEquals(View.INVISIBLE, Connected.view(a, R.id.btn_peq_up).getVisibility());
        assertEquals("0.0dB", ((TextView) Connected.view(a, R.id.tv_peq_params)).getText().toString());
    }
}
