package com.bravevel.rkeqchart_application_10.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bravevel.rkeqchart_application_h810.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.AppHost;

/** The controls of a job, used where the activity and its dialogs lay them out on a phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class PhoneLayoutTest {
    private final AppHost host = new AppHost();

    /** Where a view shows on screen, after checking that it shows whole. */
    private static float[] place(View v) {
        Rect shown = new Rect();
        assertTrue(v.getGlobalVisibleRect(shown));
        assertEquals(v.getWidth() + "x" + v.getHeight(), shown.width() + "x" + shown.height());
        return new float[] {shown.exactCenterX(), shown.exactCenterY(), shown.left};
    }

    /** A finger put down on the window at x, y and lifted at toX. */
    private static void touch(View window, float x, float y, float toX) {
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, toX, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, y, 0));
        AppHost.run(100);
    }

    private static void tap(View window, View v) {
        float[] at = place(v);
        touch(window, at[0], at[1], at[0]);
    }

    @Test
    public void musicButtonAndGainDialogFitThePhone() {
        MainActivity a = Connected.start(host);
        View window = a.getWindow().getDecorView();
        Connected.advanced(a);
        TextView music = (TextView) Connected.view(a, R.id.btn_page_musicplayer);
        assertEquals(Connected.view(a, R.id.btn_page_general).getWidth(), music.getWidth());
        tap(window, music);
        assertFalse(a.musicFragment.isHidden());

        Connected.page(a, 0);
        Connected.view(a, R.id.layout_track_fl).findViewById(R.id.tv_gain).performClick();
        View dialog = Connected.dialog(a, "dialog_style");
        View dialogWindow = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog_style"))
                .getDialog().getWindow().getDecorView();
        float[] bar = place(dialog.findViewById(R.id.seekbar_dialog));
        touch(dialogWindow, bar[0], bar[1], bar[2] - 20);
        assertEquals("0", ((TextView) dialog.findViewById(R.id.tv_gain)).getText().toString());
        tap(dialogWindow, dialog.findViewById(R.id.btn_add));
        assertEquals("1", ((TextView) dialog.findViewById(R.id.tv_gain)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w720dp-h360dp-land")
    public void lastEqChannelIsReachableInLandscape() {
        MainActivity a = Connected.start(host);
        Connected.page(a, 1);
        View last = Connected.view(a, R.id.rd_ch10);
        View column = (View) last.getParent();
        ((View) column.getParent()).scrollTo(0, column.getHeight());
        tap(a.getWindow().getDecorView(), last);
        assertTrue(((CompoundButton) last).isChecked());
        assertFalse(((CompoundButton) Connected.view(a, R.id.rd_ch1)).isChecked());
    }
}
