/*
 * Handler that calls the activity's timerGetDSPData for each message whose what is 0 and ignores
 * other codes, so the poll work runs on the handler's looper thread.
 */
package com.bravevel.rkeqchart_application_10.activity;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
    private MainActivity activity;

    MainHandler(MainActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 0:
                activity.timerGetDSPData();
                break;
        }
        super.handleMessage(message);
    }
}
