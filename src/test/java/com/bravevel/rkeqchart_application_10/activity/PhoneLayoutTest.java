/*
 * Checks on phone-sized screens that controls fit and answer real touches sent to a window, not
 * performClick. place asserts a view shows whole and returns where it is. touch sends down, move
 * and up through a window so Android hit testing picks the target, and tap joins the two. The
 * tests cover the music page button, the gain dialog, the last EQ channel in landscape, the volume
 * ring and knob, and the delay marks.
 */
package com.bravevel.rkeqchart_application_10.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.bravevel.rkeqchart_application_h810.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.AppHost;

/** The controls of a job, used where the activity and its dialogs lay them out on a phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class PhoneLayoutTest {
    private final AppHost host = new AppHost();

    /** Where a view shows on screen, after checking that it shows whole. */
    private static float[] place(View v) {
        Rect shown = new Rect();
        // getGlobalVisibleRect is false for a view with nothing on screen, and the size comparison
        // fails when part of it is clipped. The result holds center x, center y and left x.
        assertTrue(v.getGlobalVisibleRect(shown));
        assertEquals(v.getWidth() + "x" + v.getHeight(), shown.width() + "x" + shown.height());
        return new float[] {shown.exactCenterX(), shown.exactCenterY(), shown.left};
    }

    /** A finger put down on the window at x, y and lifted at toX. */
    private static void touch(View window, float x, float y, float toX) {
        // The move runs only along x, so a touch whose toX equals x is a plain tap.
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
        // The music button must be as wide as the general button, and a tap through the window
        // must show the music fragment.
        assertEquals(Connected.view(a, R.id.btn_page_general).getWidth(), music.getWidth());
        tap(window, music);
        assertFalse(a.musicFragment.isHidden());

        Connected.page(a, 0);
        Connected.view(a, R.id.layout_track_fl).findViewById(R.id.tv_gain).performClick();
        View dialog = Connected.dialog(a, "dialog_style");
        View dialogWindow = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog_style"))
                .getDialog().getWindow().getDecorView();
        float[] bar = place(dialog.findViewById(R.id.seekbar_dialog));
        // Dragging 20 px past the bar's left edge must take the gain to its minimum, shown as 0,
        // and one plus must then show 1.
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
        // The scroll above moves the column's parent by the column's full height so rd_ch10 shows
        // whole before the tap. Checking it must uncheck rd_ch1.
        tap(a.getWindow().getDecorView(), last);
        assertTrue(((CompoundButton) last).isChecked());
        assertFalse(((CompoundButton) Connected.view(a, R.id.rd_ch1)).isChecked());
    }

    /** The delay rows' selection marks under v. */
    private static void marks(View v, List<View> out) {
        // Walks the tree depth first, collecting iv_line_1 to iv_line_3 views without looking
        // inside them.
        int id = v.getId();
        if (id == R.id.iv_line_1 || id == R.id.iv_line_2 || id == R.id.iv_line_3) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                marks(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void volumeRingAroundKnobAndDelayMarksShowWhole() {
        MainActivity a = Connected.start(host);
        View window = a.getWindow().getDecorView();
        View knob = Connected.view(a, R.id.knob);
        Rect ring = new Rect();
        Rect inner = new Rect();
        // The ring view must contain the knob, be larger in both directions and share its center.
        assertTrue(Connected.view(a, R.id.progressbar_view).getGlobalVisibleRect(ring));
        assertTrue(knob.getGlobalVisibleRect(inner));
        assertTrue(ring + " around " + inner, ring.contains(inner) && ring.width() > inner.width()
                && ring.height() > inner.height() && ring.centerX() == inner.centerX() && ring.centerY() == inner.centerY());

        TextView value = (TextView) Connected.view(a, R.id.tv_knob_value);
        int before = Integer.parseInt(value.getText().toString());
        float quarter = knob.getWidth() / 4f;
        float[] at = place(knob);
        // The finger goes down a quarter of the knob width right of and above the center, then
        // moves a quarter left of it. This drag across the top must lower the value.
        touch(window, at[0] + quarter, at[1] - quarter, at[0] - quarter);
        assertTrue(value.getText().toString(), Integer.parseInt(value.getText().toString()) < before);

        Connected.advanced(a);
        Connected.page(a, 0);
        List<View> marks = new ArrayList<>();
        marks(a.delayFragment.getView(), marks);
        marks.removeIf(v -> !v.isShown());
        // Exactly 30 marks must be shown. Each is scrolled onto the screen, then place checks that
        // it is not clipped.
        assertEquals(30, marks.size());
        for (View mark : marks) {
            mark.requestRectangleOnScreen(new Rect(0, 0, mark.getWidth(), mark.getHeight()), true);
            place(mark);
        }
    }
}
