/*
 * Marks the service's source as ready once the player reports it is prepared, which lets
 * createStatusIntent query the player. Nothing here clears the flag.
 */
package com.bravevel.rkeqchart_application_10.music;

import android.media.MediaPlayer;

final class PrepareListener implements MediaPlayer.OnPreparedListener {
    private AudioPlayService service;

    PrepareListener(AudioPlayService svc) {
        service = svc;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        service.sourceReady = true;
    }
}
