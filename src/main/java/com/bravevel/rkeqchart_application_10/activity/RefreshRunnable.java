/*
 * Runnable that releases the EQ chart and then redraws all EQ values, so the redraw follows the
 * release.
 */
package com.bravevel.rkeqchart_application_10.activity;

final class RefreshRunnable implements Runnable {
    private MainActivity activity;

    RefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.eqFragment.releaseChart();
        activity.eqFragment.refreshAll();
    }
}
