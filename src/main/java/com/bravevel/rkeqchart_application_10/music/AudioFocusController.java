/*
 * Requests and releases audio focus for AudioPlayService. It turns focus changes into the same
 * command intents the service takes from clients. A transient loss pauses playback, keeps focus
 * and remembers to resume. A permanent loss pauses and abandons focus. Regaining focus sends
 * replay only if the last loss was transient.
 */
package com.bravevel.rkeqchart_application_10.music;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public final class AudioFocusController implements AudioManager.OnAudioFocusChangeListener {
    private AudioManager audioManager;
    private boolean resumeOnFocus;
    private AudioPlayService service;

    public AudioFocusController(AudioPlayService svc, Context context) {
        service = svc;
        audioManager = (AudioManager) context.getSystemService("audio");
    }

    public final boolean requestFocus() {
        // Asks for focus on the music stream (3) with a lasting gain (1). Only a result of 1,
        // meaning granted, counts as success.
        return audioManager.requestAudioFocus(this, 3, 1) == 1;
    }

    public final void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        Intent i;
        switch (focusChange) {
            case -2:
                i = new Intent();
                i.putExtra("action", "pause");
                i.putExtra("abandon_audio_focus", false);
                service.handleCommand(i);
                resumeOnFocus = true;
                return;
            case -1:
                i = new Intent();
                i.putExtra("action", "pause");
                i.putExtra("abandon_audio_focus", true);
                service.handleCommand(i);
                return;
            case 1:
                if (resumeOnFocus) {
                    i = new Intent();
                    i.putExtra("action", "replay");
                    service.handleCommand(i);
                }
                resumeOnFocus = false;
                return;
            // A transient loss that allows ducking (-3), and any other value, takes no action
            // here.
            default:
                return;
        }
    }
}
