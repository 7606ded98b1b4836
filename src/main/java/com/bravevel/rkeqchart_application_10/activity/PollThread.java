/*
 * Loops in the background, asking the activity to send message 0 and then sleeping half a second,
 * until updateRunning turns false. The flag is read once per pass, so stopping takes effect after
 * the current sleep, and an interrupt is only logged.
 */
package com.bravevel.rkeqchart_application_10.activity;

// Polls the device every 500 ms while updates are running
final class PollThread extends Thread {
    private MainActivity activity;

    PollThread(MainActivity activity_) {
        super();
        this.activity = activity_;
    }

    @Override
    public final void run() {
        super.run();
        while (this.activity.updateRunning) {
            activity.sendDefaultMessage(0);
            try {
                Thread.sleep(500L);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
    }
}
