/*
 * Turns ticker messages into status broadcasts on the handler's thread. Message 0 sends the intent
 * from createStatusIntent, and any other value is ignored. The action set here is the same one the
 * intent already has.
 */
package com.bravevel.rkeqchart_application_10.music;

import android.os.Handler;
import android.os.Message;

final class PlaybackHandler extends Handler {
    private AudioPlayService service;

    PlaybackHandler(AudioPlayService svc) {
        service = svc;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                android.support.v4.content.LocalBroadcastManager.getInstance(service.getApplicationContext())
                        .sendBroadcast(service.createStatusIntent().setAction("AUDIO_PLAYER_PLAYING"));
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
