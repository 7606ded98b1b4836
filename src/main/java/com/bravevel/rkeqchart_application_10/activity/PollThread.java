package com.bravevel.rkeqchart_application_10.activity;

// Polls the device every 500 ms while updates are running
final class PollThread extends Thread {
    private MainActivity activity;

    private PollThread(MainActivity activity_) {
        super();
        this.activity = activity_;
    }

    /**
     * The byte parameter is unused. It only gives this constructor a signature distinct from the
     * private one.
     */
    PollThread(MainActivity activity_, byte unused) {
        this(activity_);
    }

    @Override
    public final void run() {
        super.run();
        while (this.activity.updateRunning) {
            activity.sendDefaultMessage(0);
            try {
                Thread.sleep(500L);
            } catch (InterruptedException ie) {
                // An interrupt does not stop the loop. Only the updateRunning flag does.
                ie.printStackTrace();
            }
        }
    }
}
