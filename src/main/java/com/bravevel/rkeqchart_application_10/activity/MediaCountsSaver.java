package com.bravevel.rkeqchart_application_10.activity;

/**
 * Posted from onListRead so that the activity step runs on the UI thread.
 */
final class MediaCountsSaver implements Runnable {
    /**
     * The listener's activity is read each time run() executes.
     */
    private DeviceEventListener listener;

    MediaCountsSaver(DeviceEventListener listener_) {
        this.listener = listener_;
    }

    @Override
    public final void run() {
        listener.activity.saveMediaCounts();
    }
}
