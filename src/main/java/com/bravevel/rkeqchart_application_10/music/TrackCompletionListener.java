/*
 * Announces the end of a track as a "finished" event with no extras. The service's pause and
 * prepared flags are left unchanged.
 */
package com.bravevel.rkeqchart_application_10.music;

import android.media.MediaPlayer;

final class TrackCompletionListener implements MediaPlayer.OnCompletionListener {
    private AudioPlayService service;

    TrackCompletionListener(AudioPlayService svc) {
        service = svc;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        service.broadcastEvent("finished", null);
    }
}
