/*
 * Robolectric tests of the USB player page, each driving MainActivity through its widgets and
 * checking both the screen and the state host.dsp keeps from the frames the app sends it. JUnit
 * builds a new instance for each test, so every test gets its own AppHost and a DSP in its
 * power-on state, which a test may change before open() connects. The app's threads run in real
 * time, so checks poll with AppHost.waitFor or let time pass with AppHost.run rather than assert
 * at once.
 */
package com.bravevel.rkeqchart_application_10.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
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
public class UsbPlayerTest {
    private final AppHost host = new AppHost();

    private MainActivity open() {
        // With register 3098 at 7 the DSP follows each 0x06 register read with the USB player
        // status, and playing makes that status report play.
        host.dsp.registers[3098] = 7;
        host.dsp.playing = true;
        MainActivity a = Connected.start(host);
        Connected.page(a, 4);
        // Ready once the root's two folders are listed and randomMode is set, with up to 20 s
        // allowed.
        AppHost.waitFor(() -> rows(a).size() == 2 && a.randomMode, 20000);
        return a;
    }

    private static RecyclerView list(MainActivity a) {
        return Connected.laidOut(Connected.view(a, R.id.recyclerview_usb_play));
    }

    /**
     * A position with no view holder gives null here, so every row must be laid out before it can
     * be read.
     */
    private static List<String> rows(MainActivity a) {
        RecyclerView list = list(a);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_playlist_text)).getText().toString());
        }
        return rows;
    }

    /**
     * The 100 ms of real time lets the app's frames and the DSP's replies go through before the
     * caller looks.
     */
    private static void tap(MainActivity a, int row) {
        list(a).findViewHolderForAdapterPosition(row).itemView.performClick();
        AppHost.run(100);
    }

    @Test
    public void listsFoldersAndTheTracksOfAFolder() {
        MainActivity a = open();
        // The root holds Rock and Jazz in that order; row 1 opens Jazz and lists its three tracks.
        assertEquals(java.util.Arrays.asList("Rock", "Jazz"), rows(a));
        tap(a, 1);
        assertEquals(java.util.Arrays.asList("Blue", "Night", "Rain"), rows(a));
        assertEquals("Jazz/", ((TextView) Connected.view(a, R.id.tv_playlist_title)).getText().toString());
    }

    @Test
    public void picksTrackOfAFolder() {
        MainActivity a = open();
        // Row 1 opens Jazz, then row 1 of Jazz picks Night; tracks are indexed over the whole
        // stick (Song A 0, Song B 1, Blue 2, Night 3, Rain 4), so Night is 3.
        tap(a, 1);
        tap(a, 1);
        AppHost.waitFor(() -> host.dsp.current == 3, 3000);
        AppHost.waitFor(() -> "Night".equals(((TextView) Connected.view(a, R.id.tv_id3)).getText().toString()), 3000);
        assertEquals("Jazz", ((TextView) Connected.view(a, R.id.tv_folder)).getText().toString());
    }

    @Test
    public void showsTrackWithoutTitle() {
        // Song A, track 0, is the one open() starts on; next then moves to Song B, which has a
        // title.
        host.dsp.tracks.get(0).name = "";
        MainActivity a = open();
        AppHost.waitFor(() -> "Rock".equals(((TextView) Connected.view(a, R.id.tv_folder)).getText().toString()), 3000);
        Connected.click(a, R.id.btn_next);
        AppHost.waitFor(() -> "Song B".equals(((TextView) Connected.view(a, R.id.tv_id3)).getText().toString()), 3000);
    }

    @Test
    public void pausesPlaysAndSkips() {
        MainActivity a = open();
        // Checked at start because open() set playing; next moves current from 0 to 1 and prev
        // back to 0.
        AppHost.waitFor(() -> ((ToggleButton) Connected.view(a, R.id.btn_play_pause)).isChecked(), 3000);
        Connected.click(a, R.id.btn_play_pause);
        AppHost.waitFor(() -> !host.dsp.playing, 3000);
        Connected.click(a, R.id.btn_play_pause);
        AppHost.waitFor(() -> host.dsp.playing, 3000);
        Connected.click(a, R.id.btn_next);
        AppHost.waitFor(() -> host.dsp.current == 1, 3000);
        Connected.click(a, R.id.btn_prev);
        AppHost.waitFor(() -> host.dsp.current == 0, 3000);
    }

    @Test
    public void repeatsOneAndShufflesOnNext() {
        MainActivity a = open();
        LocalPlayerTest.release(Connected.view(a, R.id.btn_repeat));
        AppHost.waitFor(() -> host.dsp.repeatOne, 3000);
        AppHost.waitFor(() -> org.robolectric.Shadows.shadowOf(Connected.view(a, R.id.btn_repeat).getBackground())
                .getCreatedFromResId() == R.drawable.btn_repeat_1_normal, 3000);
        Connected.click(a, R.id.btn_shuffle);
        // Counts the frames sent so far, so only those after next are checked.
        int sent = host.dsp.received.size();
        Connected.click(a, R.id.btn_next);
        AppHost.waitFor(() -> {
            synchronized (host.dsp) {
                // received is filled under the DSP's lock, so it is read under it too. A frame
                // ends with two CRC bytes after the last USB command's b0, b1 and op, so this
                // finds op 0xD0 with b0 1, which picks a track by cluster instead of the plain
                // next command 0xA6.
                return host.dsp.received.subList(sent, host.dsp.received.size()).stream()
                        .anyMatch(f -> f[2] == 0x72 && (f[f.length - 3] & 0xff) == 0xD0 && f[f.length - 5] == 1);
            }
        }, 3000);
    }

    @Test
    public void showsTrackCounterAndTimes() {
        // Index 1 is Song B, 203 s long, of five tracks: 65 s gives 01:05, 203 s gives 03:23; no
        // track is selected here, so elapsed stays 65.
        host.dsp.current = 1;
        host.dsp.elapsed = 65;
        MainActivity a = open();
        AppHost.run(1200);
        assertEquals("2", ((TextView) Connected.view(a, R.id.tv_track_now)).getText().toString());
        assertEquals("5", ((TextView) Connected.view(a, R.id.tv_track_all)).getText().toString());
        assertEquals("01:", ((TextView) Connected.view(a, R.id.tv_time_min)).getText().toString());
        assertEquals("05", ((TextView) Connected.view(a, R.id.tv_time_sec)).getText().toString());
        assertEquals("03:", ((TextView) Connected.view(a, R.id.tv_time_total_min)).getText().toString());
        assertEquals("23", ((TextView) Connected.view(a, R.id.tv_time_total_sec)).getText().toString());
    }

    @Test
    public void refreshAsksThenReloadsFolders() {
        MainActivity a = open();
        Connected.click(a, R.id.btn_refresh);
        View message = Connected.dialog(a, "message_dialog");
        assertEquals(a.getString(R.string.msg_refresh), ((TextView) message.findViewById(R.id.tv_message_title)).getText().toString());
        message.findViewById(R.id.btn_msg_yes).performClick();
        AppHost.run(100);
        // Right after yes randomMode is false; the wait needs the folders listed and randomMode
        // set again.
        assertFalse(a.randomMode);
        AppHost.waitFor(() -> rows(a).size() == 2 && a.randomMode, 20000);
    }

    @Test
    public void holdingVolumeButtonRampsDeviceVolume() {
        MainActivity a = open();
        LocalPlayerTest.release(Connected.view(a, R.id.btn_vol_add));
        // App register 3607 is wire index 3606, which reset() sets to 50, so 51 is one step up.
        AppHost.waitFor(() -> host.dsp.register(3607) == 51, 3000);
        assertEquals("Vol 51", ((TextView) Connected.view(a, R.id.tv_music_vol)).getText().toString());
    }

    @Test
    public void sourceTabsSelectDeviceInput() {
        MainActivity a = open();
        a.musicFragment.getView().findViewById(R.id.tv_input_1).performClick();
        // App register 3085 is wire index 3084; writing it also copies 1 into index 3098, so later
        // 0x06 reads no longer bring the USB status.
        AppHost.waitFor(() -> host.dsp.register(3085) == 1, 3000);
        AppHost.waitFor(() -> a.dspMode == 1, 3000);
        assertEquals("AUX", ((TextView) Connected.view(a, R.id.tv_input_cover)).getText().toString());
    }
}
