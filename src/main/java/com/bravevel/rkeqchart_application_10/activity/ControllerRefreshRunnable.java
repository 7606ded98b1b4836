/*
 * Runnable that redraws all EQ fragment values when run, so the refresh can be queued on a handler
 * instead of run inline.
 */
package com.bravevel.rkeqchart_application_10.activity;

final class ControllerRefreshRunnable implements Runnable {
    private MainActivity activity;

    ControllerRefreshRunnable(MainActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final void run() {
        activity.eqFragment.refreshAll();
    }
}
