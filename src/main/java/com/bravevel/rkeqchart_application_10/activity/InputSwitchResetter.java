/*
 * Runnable that sets dspReady back to true; MainControlListener posts it 4 s after an input
 * change, which clears the flag.
 */
package com.bravevel.rkeqchart_application_10.activity;

final class InputSwitchResetter implements Runnable {
    private MainControlListener controller;

    InputSwitchResetter(MainControlListener callback) {
        this.controller = callback;
    }

    @Override
    public final void run() {
        this.controller.activity.dspReady = true;
    }
}
