/*
 * Handles the press-and-hold controls of MusicPlayerFragment. The repeat button shows its pressed
 * drawable on ACTION_DOWN and acts on ACTION_UP, sending code 5 in mode 7 or toggling the audio
 * loop mode in mode 2. The volume buttons start the volume ramp on press and stop it on release or
 * cancel.
 */
package com.bravevel.rkeqchart_application_10.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * 播放器控件触摸监听器
 */
final class PlayerTouchListener implements View.OnTouchListener {

    private MusicPlayerFragment owner;

    PlayerTouchListener(MusicPlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v == owner.repeatButton) {
                // The press drawable comes from the pair chosen by updateRepeatIcon or
                // setRepeatMode, so it matches the current loop mode.
                owner.repeatButton.setBackgroundResource(owner.repeatPressRes);
            } else if (v == owner.volSubButton || v == owner.volAddButton) {
                // 1：减小音量，0：增大音量
                if (v == owner.volSubButton) {
                    owner.volumeController.start(1);
                } else if (v == owner.volAddButton) {
                    owner.volumeController.start(0);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v == owner.repeatButton) {
                owner.repeatButton.setBackgroundResource(owner.repeatNormalRes);

                if (owner.mode == 7) {
                    owner.callback.onPlaybackControl(5);
                } else if (owner.mode == 2) {
                    owner.audioFragment.toggleLoopMode();
                }
            } else if (v == owner.volSubButton || v == owner.volAddButton) {
                owner.volumeController.stop();
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cancel is handled like release, so each start from ACTION_DOWN is matched by a stop.
            if (v == owner.volSubButton || v == owner.volAddButton) {
                owner.volumeController.stop();
            }
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
