/*
 * Routes clicks from the six source tabs and the transport buttons of MusicPlayerFragment. A tab
 * click is reported through callback as that tab's filterIndexes mode, but only while connected.
 * Transport buttons then act by mode: in 7 they send control codes to callback, in 2 they drive
 * audioFragment directly, and in any other mode they do nothing.
 */
package com.bravevel.rkeqchart_application_10.player;

import android.view.View;

import com.bravevel.rkeqchart_application_10.config.DisplayConstants;

/**
 * 播放器控件点击监听器
 */
final class PlayerClickListener implements View.OnClickListener {

    private MusicPlayerFragment owner;

    PlayerClickListener(MusicPlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.connected) {
            for (int i = 0; i < 6; i++) {
                if (v == owner.sourceTabViews[i]) {
                    owner.callback.onSourceSelected(DisplayConstants.filterIndexes[i]);
                }
            }
        }

        if (owner.mode == 7) {
            if (v == owner.playPauseToggle) {
                // A ToggleButton flips its checked state before onClick runs, so checked means the
                // user just switched it on and code 0 is sent.
                if (owner.playPauseToggle.isChecked()) {
                    owner.callback.onPlaybackControl(0);
                } else {
                    owner.callback.onPlaybackControl(1);
                }
            } else if (v == owner.prevButton) {
                owner.callback.onPlaybackControl(3);
            } else if (v == owner.nextButton) {
                owner.callback.onPlaybackControl(4);
            }
        } else if (owner.mode == 2) {
            if (v == owner.playPauseToggle) {
                owner.audioFragment.togglePlayback();
            } else if (v == owner.prevButton) {
                owner.audioFragment.playPrevious();
            } else if (v == owner.nextButton) {
                owner.audioFragment.playNext();
            } else if (v == owner.shuffleToggle) {
                owner.audioFragment.toggleListOrder();
            }
        }
    }
}
