/*
 * Robolectric tests of the delay page, page 0, run against host.dsp. Each test opens a connected
 * MainActivity and works a channel's track layout through dialogs, the DelayView drag or the link
 * control. It then waits for the matching device register and checks the text shown. Here layouts
 * fl, fr and rl pair with IdTables index 0, 1 and 2 for barIds (gain), dotIds (delay) and xIds
 * (router).
 */
package com.bravevel.rkeqchart_application_10.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravevel.rkeqchart_application_10.config.IdTables;
import com.bravevel.rkeqchart_application_10.service.KeyMapper;
import com.bravevel.rkeqchart_application_h810.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import com.bravevel.rkeqchart_application_10.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class DelayPageTest {
    private final AppHost host = new AppHost();

    private MainActivity open() {
        MainActivity a = Connected.start(host);
        Connected.page(a, 0);
        return a;
    }

    private View track(MainActivity a, int layout, int id) {
        return Connected.view(a, layout).findViewById(id);
    }

    @Test
    public void setsChannelGain() {
        MainActivity a = open();
        track(a, R.id.layout_track_fr, R.id.tv_gain).performClick();
        // The gain register holds the shown value plus 40, so progress 12 writes 52 and shows
        // "12", as in the rear-left case of ConnectionTest.
        Connected.seek(Connected.dialog(a, "dialog_style").findViewById(R.id.seekbar_dialog), 12);
        AppHost.waitFor(() -> host.dsp.register(IdTables.barIds[1]) == 52, 3000);
        assertEquals("12", ((TextView) track(a, R.id.layout_track_fr, R.id.tv_gain)).getText().toString());
    }

    @Test
    public void setsChannelDelay() {
        MainActivity a = open();
        track(a, R.id.layout_track_rl, R.id.tv_delay_ms).performClick();
        // Seek progress 96 must write 2000 to rear-left's delay register and show it as "2.000MS".
        Connected.seek(Connected.dialog(a, "dialog_style").findViewById(R.id.seekbar_dialog), 96);
        AppHost.waitFor(() -> host.dsp.register(IdTables.dotIds[2]) == 2000, 3000);
        assertEquals("2.000MS", ((TextView) track(a, R.id.layout_track_rl, R.id.tv_delay_ms)).getText().toString());
    }

    @Test
    public void showsAndInvertsPhase() {
        // 0x8000 is the top-bit flag of a level word, here the phase, over a level of 100. The
        // phase toggle starts checked, and a click must clear only the flag, leaving 100.
        host.dsp.registers[IdTables.barIds[0] - 1] = 0x8000 | 100;
        MainActivity a = open();
        android.widget.ToggleButton phase = (android.widget.ToggleButton) track(a, R.id.layout_track_fl, R.id.btn_phase);
        assertTrue(phase.isChecked());
        phase.performClick();
        AppHost.waitFor(() -> host.dsp.register(IdTables.barIds[0]) == 100, 3000);
    }

    @Test
    public void routesChannelToOutput() {
        MainActivity a = open();
        track(a, R.id.layout_track_fl, R.id.tv_router).performClick();
        // Row 22 writes router code 22, which is in the subwoofer range 22-24 and is shown as "Sub
        // 1".
        Connected.pick(Connected.dialog(a, "dialog_style"), 22);
        AppHost.waitFor(() -> host.dsp.register(IdTables.xIds[0]) == 22, 3000);
        assertEquals("Sub 1", ((TextView) track(a, R.id.layout_track_fl, R.id.tv_router)).getText().toString());
    }

    @Test
    public void showsDelaysInChosenUnit() {
        // Register 1000 is shown as 1.000 ms, as 2000 gives "2.000MS" above. In the distance unit
        // it reads "34.60CM", which means 34.6 cm per millisecond. The unit choice is kept as
        // delay_unit = 1.
        host.dsp.registers[IdTables.dotIds[0] - 1] = 1000;
        MainActivity a = open();
        Connected.click(a, R.id.tv_delay_unit_mm);
        assertEquals("34.60CM", ((TextView) track(a, R.id.layout_track_fl, R.id.tv_delay_ms)).getText().toString());
        assertEquals(1, AppUtils.getPref(a, "app_data", "delay_unit", 0));
    }

    @Test
    public void dragOfListeningPositionSetsCornerDelays() {
        MainActivity a = open();
        Connected.click(a, R.id.tv_delay_move);
        // The move mode gets 400 ms before the handle's position is read.
        AppHost.run(400);
        com.bravevel.rkeqchart_application_10.view.DelayView view = (com.bravevel.rkeqchart_application_10.view.DelayView) Connected.view(a, R.id.delay_view);
        long t = SystemClock.uptimeMillis();
        float cx = view.getPaddingLeft() + view.getHandleX();
        float cy = view.getPaddingTop() + view.getHandleY();
        // A parent taking the gesture cancels it, and the next touch beside the handle drags nothing.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_CANCEL, cx, cy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_DOWN, 40, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 45, 45, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 45, 45, 0));
        // The handle must still be where it was after the cancelled touch and the drag beside it.
        assertEquals(cx, view.getPaddingLeft() + view.getHandleX(), 0f);
        // A real drag starts on the handle and ends at (40, 40).
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 40, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 40, 40, 0));
        AppHost.waitFor(() -> host.dsp.register(IdTables.dotIds[0]) > 0, 3000);
        // After the drag, front-left's delay is above zero and above front-right's, and index 3
        // stays at 0.
        assertEquals(0, host.dsp.register(IdTables.dotIds[3]));
        assertTrue(host.dsp.register(IdTables.dotIds[0]) > host.dsp.register(IdTables.dotIds[1]));
    }

    @Test
    public void linksAndCopiesLeftToRight() {
        host.dsp.registers[IdTables.xIds[0] - 1] = 1;
        host.dsp.registers[IdTables.xIds[1] - 1] = 7;
        host.dsp.registers[IdTables.barIds[0] - 1] = 55;
        MainActivity a = open();
        Connected.click(a, R.id.btn_link);
        Connected.pick(Connected.dialog(a, "dialog_style"), 0);
        // Linking with row 0 copies the left gain of 55 to the right. After a left gain of 20 the
        // right side gets 60 (20 + 40), while its router keeps "Front 7", so the link does not
        // copy routing.
        AppHost.waitFor(() -> host.dsp.register(IdTables.barIds[1]) == 55, 3000);
        track(a, R.id.layout_track_fl, R.id.tv_gain).performClick();
        Connected.seek(Connected.dialog(a, "dialog_style").findViewById(R.id.seekbar_dialog), 20);
        AppHost.waitFor(() -> host.dsp.register(IdTables.barIds[1]) == 60, 3000);
        assertEquals("Front 7", ((TextView) track(a, R.id.layout_track_fr, R.id.tv_router)).getText().toString());
    }

    @Test
    public void pairLinkAndChannelLinkBothCopyGainWithPhase() {
        // With sync_front saved as 1 as well, the copied word keeps the phase flag, both on
        // linking and after the gain change.
        AppUtils.putPref(host.app, "app_data", "sync_front", 1);
        host.dsp.registers[IdTables.xIds[0] - 1] = 1;
        host.dsp.registers[IdTables.xIds[1] - 1] = 7;
        host.dsp.registers[IdTables.barIds[0] - 1] = 0x8000 | 55;
        MainActivity a = open();
        Connected.click(a, R.id.btn_link);
        Connected.pick(Connected.dialog(a, "dialog_style"), 0);
        AppHost.waitFor(() -> host.dsp.register(IdTables.barIds[1]) == (0x8000 | 55), 3000);
        track(a, R.id.layout_track_fl, R.id.tv_gain).performClick();
        Connected.seek(Connected.dialog(a, "dialog_style").findViewById(R.id.seekbar_dialog), 20);
        AppHost.waitFor(() -> host.dsp.register(IdTables.barIds[0]) == (0x8000 | 60), 3000);
        // The extra 500 ms lets any later writes land before checking that the right channel still
        // holds flag plus 60.
        AppHost.run(500);
        assertEquals(0x8000 | 60, host.dsp.register(IdTables.barIds[1]));
    }

    @Test
    public void reopensUnlinkedAfterExitWithLinkOn() {
        MainActivity a = open();
        Connected.click(a, R.id.btn_link);
        Connected.pick(Connected.dialog(a, "dialog_style"), 0);
        // Choosing a link leaves a last key in KeyMapper. After exiting and reopening, the link
        // toggle must be off and the key gone.
        assertTrue(KeyMapper.hasLastKey());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        AppHost.run(100);
        Connected.exit(a);
        assertTrue(a.isFinishing());
        MainActivity again = Connected.open();
        assertFalse(again.mainFragment.isHidden());
        assertFalse(((android.widget.ToggleButton) Connected.view(again, R.id.btn_link)).isChecked());
        assertFalse(KeyMapper.hasLastKey());
    }
}
