/*
 * Reacts to call start and end by sending play commands to the device, but only while the service
 * is ready and dspMode is 7. onCallStarted sends command 1 when the status code is 2 and sets
 * receiverRegistered. onCallEnded sends command 0 only if that flag is set and the status is 3.
 */
package com.bravevel.rkeqchart_application_10.activity;

import com.bravevel.rkeqchart_application_10.receiver.CallStateCallback;

final class AudioRouteListener implements CallStateCallback {
    private MainActivity activity;

    AudioRouteListener(MainActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final void onCallStarted() {
        if ((this.activity.btService.isReady())
                && (this.activity.dspMode == 7)) {
            // Sends command 1 only when status is 2. receiverRegistered records that this call
            // paused playback, so only then does its end resume it.
            if (this.activity.btService.getStatusCode() == 2) {
                this.activity.btService.setPlayCommand(1);
                this.activity.receiverRegistered = true;
            }
        }
    }

    @Override
    public final void onCallEnded() {
        if ((this.activity.btService.isReady())
                && (this.activity.dspMode == 7)) {
            if (this.activity.btService.getStatusCode() == 3
                    && this.activity.receiverRegistered) {
                this.activity.btService.setPlayCommand(0);
            }
            // The flag is cleared whenever the ready and mode check passes, even if no command was
            // sent, so the next call starts unmarked; if that check fails, the flag stays as it
            // was.
            this.activity.receiverRegistered = false;
        }
    }
}
