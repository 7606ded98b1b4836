/*
 * Turns A2DP connection events into toasts and music fragment updates. On connect it resumes audio
 * when dspMode is 2, and on disconnect it has the music fragment recheck Bluetooth audio.
 */
package com.bravevel.rkeqchart_application_10.activity;

import com.bravevel.rkeqchart_application_10.util.A2dpCallback;
import com.bravevel.rkeqchart_application_h810.R;

final class BtAudioListener implements A2dpCallback {
    private MainActivity activity;

    BtAudioListener(MainActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final void onBonding() {
        this.activity.toastHelper.show(this.activity.getResources().getString(R.string.bt_audio_connecting));
    }

    @Override
    public final void onConnected() {
        this.activity.toastHelper.show(this.activity.getResources().getString(R.string.bt_audio_connected));
        // Mode 2 is also the source index for which MusicPlayerListener rechecks Bluetooth audio.
        if (this.activity.dspMode == 2) {
            this.activity.musicFragment.resumeAudio();
        }
    }

    @Override
    public final void onDisconnected() {
        this.activity.toastHelper.show(this.activity.getResources().getString(R.string.bt_audio_disconnected));
        this.activity.musicFragment.checkBtAudio();
    }
}
