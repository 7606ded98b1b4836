package com.bravevel.rkeqchart_application_10.activity;

/**
 * Posted from onDone so that the activity step runs on the UI thread.
 */
final class DelayedConnectRunnable implements Runnable {
    private DeviceEventListener listener;

    DelayedConnectRunnable(DeviceEventListener listener_) {
        this.listener = listener_;
    }

    @Override
    public final void run() {
        listener.activity.saveMediaCounts();
    }
}
