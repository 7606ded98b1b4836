/*
 * Callbacks for loop mode, next and previous track, and volume changes.
 */
package com.bravevel.rkeqchart_application_10.player;

public interface ControlCallback {
    void onLoopModeChanged(int mode);

    void onNext();

    void onPrevious();

    void onVolumeChanged(int volume);
}
