/*
 * Runs on the service's ticker thread, posting message 0 every 500 ms while running is true. It
 * ends within one sleep after running turns false, when interrupted, or at once if the player was
 * null at start.
 */
package com.bravevel.rkeqchart_application_10.music;

final class ProgressTicker implements Runnable {
    private AudioPlayService service;

    ProgressTicker(AudioPlayService svc) {
        service = svc;
    }

    @Override
    public final void run() {
        if (service.player != null) {
            try {
                while (service.running) {
                    service.sendMessage(0);
                    Thread.sleep(500);
                }
            } catch (InterruptedException e) {
            }
        }
    }
}
