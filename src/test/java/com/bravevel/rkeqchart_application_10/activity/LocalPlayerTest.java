/*
 * Drives the music player page on a phone-sized screen: rows of the song list are tapped,
 * transport buttons clicked, and the title, toggle states and player_data preferences checked. The
 * end of a track is simulated by a local AUDIO_PLAYER_EVENT broadcast with event finished. Loop
 * and shuffle choices are read back through AppUtils preferences.
 */
package com.bravevel.rkeqchart_application_10.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bravevel.rkeqchart_application_10.music.AudioPlayService;
import com.bravevel.rkeqchart_application_h810.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.AppHost;
import com.bravevel.rkeqchart_application_10.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp")
public class LocalPlayerTest {
    private final AppHost host = new AppHost();

    private MainActivity open() {
        // Seeds the 3098 slot with 2 before the start, then shows page 4, the player page.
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
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only rows
        // on screen can be tapped.
        list(a).findViewHolderForAdapterPosition(row).itemView.performClick();
        AppHost.run(100);
    }

    /**
     * Sends real down and up events instead of performClick, so the button's own touch handling
     * runs.
     */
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
        // The first row must carry a visible group header with a real height.
        View header = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.classification);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertTrue(header.getHeight() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row is scrolled into view first, because a row off screen has no view holder to
            // read.
            list.scrollToPosition(i);
            AppHost.run(60);
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString());
        }
        // The Chinese title sorts by its pinyin spelling, which places it between Apple and Canon.
        assertEquals(java.util.Arrays.asList("Apple", "北京", "Canon", "Zebra"), titles);
    }

    @Test
    public void playsPausesAndSkips() {
        MainActivity a = open();
        tap(a, 0);
        assertEquals("Apple", title(a));
        assertTrue(((ToggleButton) Connected.view(a, R.id.btn_play_pause)).isChecked());
        // After two next clicks from Apple the title must be 北京, the second row, and prev must
        // return to Apple.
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
    public void playsTrackTheExtractorCannotOpen() {
        MainActivity a = open();
        // Clears the data given to the extractor shadow so it cannot open the track, yet the title
        // must still be set.
        org.robolectric.shadows.ShadowMediaExtractor.reset();
        tap(a, 0);
        assertEquals("Apple", title(a));
    }

    @Test
    public void playerIsLeftAloneUntilASourceIsLoaded() {
        MainActivity a = open();
        // ASSERT makes the shadow player fail on any call made in an invalid state, and the failed
        // audio focus request keeps playback from starting.
        MediaPlayer player = ReflectionHelpers.getField(a.playService, "player");
        Shadows.shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        Shadows.shadowOf((AudioManager) a.playService.getSystemService(Context.AUDIO_SERVICE))
                .setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        tap(a, 0);
        Connected.click(a, R.id.btn_play_pause);
        Shadows.shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.SILENT);
        // A second service that never loads a source is created and destroyed under ASSERT, so
        // teardown must not make invalid calls on an idle player.
        ServiceController<AudioPlayService> unused = Robolectric.buildService(AudioPlayService.class).create();
        Shadows.shadowOf((MediaPlayer) ReflectionHelpers.getField(unused.get(), "player"))
                .setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        unused.destroy();
    }

    /**
     * Sends the broadcast the player page treats as the end of a track, then runs 100 ms.
     */
    private static void finish(MainActivity a) {
        android.support.v4.content.LocalBroadcastManager.getInstance(a)
                .sendBroadcast(new android.content.Intent("AUDIO_PLAYER_EVENT").putExtra("event", "finished"));
        AppHost.run(100);
    }

    @Test
    public void shuffledListStopsOnceEveryTrackHasPlayed() {
        MainActivity a = open();
        Connected.click(a, R.id.btn_shuffle);
        tap(a, 1);
        ToggleButton playing = (ToggleButton) Connected.view(a, R.id.btn_play_pause);
        finish(a);
        int played = 1;
        // The finish before the loop ends the tapped track. Each pass ends one more and counts it
        // while play continues, and the cap of 6 ends the loop if play never stops. With four
        // titles, play must stop with the count at 4 and 北京 shown.
        while (played < 6) {
            finish(a);
            if (!playing.isChecked()) {
                break;
            }
            played++;
        }
        assertEquals(4, played);
        assertEquals("北京", title(a));
    }

    @Test
    public void nextOnEmptyShuffledListDoesNothing() {
        // Denied storage permission leaves the list empty while the stored shuffle flag is set, so
        // next on an empty shuffled list must not fail.
        Shadows.shadowOf(host.app).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        AppUtils.putPref(host.app, "player_data", "list_is_order", true);
        MainActivity a = open();
        Connected.click(a, R.id.btn_next);
        Connected.click(a, R.id.btn_next);
        assertEquals(0, list(a).getAdapter().getItemCount());
    }

    @Test
    public void togglesLoopAndShuffle() {
        MainActivity a = open();
        tap(a, 1);
        release(Connected.view(a, R.id.btn_repeat));
        release(Connected.view(a, R.id.btn_repeat));
        // Two repeat presses from the default must leave loop_way at 2.
        assertEquals(2, AppUtils.getPref(a, "player_data", "loop_way", 0));
        Connected.click(a, R.id.btn_shuffle);
        AppHost.run(100);
        // Shuffle must store list_is_order as true and check its toggle.
        assertEquals(true, AppUtils.getPref(a, "player_data", "list_is_order", false));
        assertTrue(((ToggleButton) Connected.view(a, R.id.btn_shuffle)).isChecked());
    }

    @Test
    public void showsProgressAndTimes() {
        MainActivity a = open();
        tap(a, 2);
        AppHost.run(1200);
        assertEquals("04:", ((TextView) Connected.view(a, R.id.tv_time_total_min)).getText().toString());
        assertEquals("00", ((TextView) Connected.view(a, R.id.tv_time_total_sec)).getText().toString());
        // Row 2 lasts 04:00, and a progress maximum of 240 means the bar counts in seconds (4 x
        // 60).
        assertEquals(240, ((android.widget.ProgressBar) Connected.view(a, R.id.music_progressbar)).getMax());
    }
}
