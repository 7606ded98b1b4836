/*
 * Runnable that opens MainActivity and finishes the splash activity, so Back does not return to
 * the splash screen.
 */
package com.bravevel.rkeqchart_application_10.activity;

import android.content.Intent;

final class SplashLauncher implements Runnable {
    private SplashActivity activity;

    SplashLauncher(SplashActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
