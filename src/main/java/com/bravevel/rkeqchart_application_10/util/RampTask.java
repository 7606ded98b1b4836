/*
 * Timer task that posts a what-0 message to the ramp's handler, which moves each tick off the
 * timer thread.
 */
package com.bravevel.rkeqchart_application_10.util;

import android.os.Message;

import java.util.TimerTask;

final class RampTask extends TimerTask {
    private ValueRamp owner;

    RampTask(ValueRamp o) {
        super();
        owner = o;
    }

    @Override
    public final void run() {
        Message message = Message.obtain();
        message.what = 0;
        owner.handler.sendMessage(message);
    }

}
