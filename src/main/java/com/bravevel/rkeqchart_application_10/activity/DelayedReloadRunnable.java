package com.bravevel.rkeqchart_application_10.activity;

import com.bravevel.rkeqchart_application_h810.R;

/**
 * Posted 500 ms after onReloaded to show the reload-done message and continue on the activity.
 */
final class DelayedReloadRunnable implements Runnable {
    private DeviceEventListener listener;

    DelayedReloadRunnable(DeviceEventListener listener_) {
        this.listener = listener_;
    }

    @Override
    public final void run() {
        this.listener.activity.toastHelper.show(this.listener.activity
                .getResources().getString(R.string.reloading_ok));
        listener.activity.initFromDevice();
    }
}
