/*
 * Runnable that asks the service to start an ID3 read, so the read can be scheduled on a handler.
 */
package com.bravevel.rkeqchart_application_10.activity;

final class DelayedQueryRunnable implements Runnable {
    private MainActivity activity;

    DelayedQueryRunnable(MainActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final void run() {
        this.activity.btService.startId3Read();
    }
}
