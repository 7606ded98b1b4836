/*
 * Runs ValueRamp.tick on the thread that created the ramp, for each message with what 0 as
 * RampTask sends; other messages are ignored.
 */
package com.bravevel.rkeqchart_application_10.util;

import android.os.Handler;
import android.os.Message;

final class RampHandler extends Handler {
    private ValueRamp owner;

    RampHandler(ValueRamp o) {
        super();
        owner = o;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.tick();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
