/*
 * Checks how the activity reacts to the 3098 slot and to phone calls. With value 2 it connects
 * A2DP and shows a toast. With value 7, a ringing call pauses playing device audio and idle
 * resumes it, while audio that was already paused stays paused.
 */
package com.bravevel.rkeqchart_application_10.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.telephony.TelephonyManager;

import com.bravevel.rkeqchart_application_h810.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

@RunWith(RobolectricTestRunner.class)
public class PhoneAudioTest {
    private final AppHost host = new AppHost();

    @Test
    public void switchingToPhoneAudioConnectsA2dp() {
        MainActivity a = Connected.start(host);
        // The value is set after start, so the connection must follow a change the activity reads
        // later.
        host.dsp.registers[3098] = 2;
        AppHost.waitFor(() -> a.a2dpConnector.isConnected(), 5000);
        assertEquals(a.getString(R.string.bt_audio_connected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callPausesUsbPlaybackUntilItEnds() {
        host.dsp.registers[3098] = 7;
        host.dsp.playing = true;
        MainActivity a = Connected.start(host);
        AppHost.run(1000);
        host.callState(TelephonyManager.CALL_STATE_RINGING);
        // Playing must turn false on ringing and true again only once the call returns to idle.
        AppHost.waitFor(() -> !host.dsp.playing, 3000);
        AppHost.run(1000);
        host.callState(TelephonyManager.CALL_STATE_IDLE);
        AppHost.waitFor(() -> host.dsp.playing, 3000);
    }

    @Test
    public void callLeavesPausedUsbPlaybackPaused() {
        host.dsp.registers[3098] = 7;
        MainActivity a = Connected.start(host);
        AppHost.run(1000);
        host.callState(TelephonyManager.CALL_STATE_RINGING);
        AppHost.run(1000);
        host.callState(TelephonyManager.CALL_STATE_IDLE);
        AppHost.run(1500);
        // Nothing was playing before the call, so returning to idle must not start playback.
        assertFalse(host.dsp.playing);
    }
}
