/*
 * Forwards volume ramp changes to the owner's callback, storing each new value in owner.volume
 * first and skipping values equal to it.
 */
package com.bravevel.rkeqchart_application_10.player;

import com.bravevel.rkeqchart_application_10.util.RampListener;

/**
 * 音量变化监听器
 */
final class VolumeChangeListener implements RampListener {

    private MusicPlayerFragment owner;

    VolumeChangeListener(MusicPlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueChanged(int value) {
        if (value != owner.volume) {
            owner.volume = value;
            owner.callback.onVolumeChanged(owner.volume);
        }
    }
}
