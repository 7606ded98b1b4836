package com.bravevel.rkeqchart_application_10.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bravevel.rkeqchart_application_h810.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp")
public class LocalPlayerTest {
    private final AppHost host = new AppHost();

    private MainActivity open() {
        host.dsp.registers[3098] = 2;
        MainActivity a = Connected.start(host);
        Connected.page(a, 4);
        return a;
    }

    /** The song list as the activity lays it out: a row that is not on screen has no view. */
    private static RecyclerView list(MainActivity a) {
        return (RecyclerView) Connected.view(a, R.id.recyclerview_audio_play);
    }

    private static String title(MainActivity a) {
        return ((TextView) Connected.view(a, R.id.tv_id3)).getText().toString();
    }

    private static void tap(MainActivity a, int row) {
        list(a).findViewHolderForAdapterPosition(row).itemView.performClick();
        AppHost.run(100);
    }

    static void release(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.run(100);
    }

    @Test
    public void listsMusicSortedByNameWithPinyin() {
        MainActivity a = open();
        RecyclerView list = list(a);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString());
        }
        assertEquals(java.util.Arrays.asList("Apple", "北京", "Canon", "Zebra"), titles);
    }

    @Test
    public void playsPausesAndSkips() {
        MainActivity a = open();
        tap(a, 0);
        assertEquals("Apple", title(a));
        assertTrue(((ToggleButton) Connected.view(a, R.id.btn_play_pause)).isChecked());
        Connected.click(a, R.id.btn_next);
        Connected.click(a, R.id.btn_next);
        AppHost.run(100);
        assertEquals("北京", title(a));
        Connected.click(a, R.id.btn_prev);
        AppHost.run(100);
        assertEquals("Apple", title(a));
        Connected.click(a, R.id.btn_play_pause);
        AppHost.run(100);
        assertFalse(((ToggleButton) Connected.view(a, R.id.btn_play_pause)).isChecked());
    }

    @Test
    public void togglesLoopAndShuffle() {
        MainActivity a = open();
        tap(a, 1);
        release(Connected.view(a, R.id.btn_repeat));
        release(Connected.view(a, R.id.btn_repeat));
        assertEquals(2, android.support.b.a.g.b(a, "player_data", "loop_way", 0));
        Connected.click(a, R.id.btn_shuffle);
        AppHost.run(100);
        assertEquals(true, android.support.b.a.g.b(a, "player_data", "list_is_order", false));
        assertTrue(((ToggleButton) Connected.view(a, R.id.btn_shuffle)).isChecked());
    }

    @Test
    public void showsProgressAndTimes() {
        MainActivity a = open();
        tap(a, 2);
        AppHost.run(1200);
        assertEquals("04:", ((TextView) Connected.view(a, R.id.tv_time_total_min)).getText().toString());
        assertEquals("00", ((TextView) Connected.view(a, R.id.tv_time_total_sec)).getText().toString());
        assertEquals(240, ((android.widget.ProgressBar) Connected.view(a, R.id.music_progressbar)).getMax());
    }
}
