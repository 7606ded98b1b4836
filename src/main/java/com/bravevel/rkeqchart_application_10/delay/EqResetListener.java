/*
 * Handles the answer to a reset confirmation for the selected channel. Any answer dismisses the
 * dialog. Only choice 0 with on set goes on to reset the band gains and, two seconds later, run
 * RefreshTask.
 */
package com.bravevel.rkeqchart_application_10.delay;

import android.os.Handler;
import com.bravevel.rkeqchart_application_10.dialog.MessageCallback;
import com.bravevel.rkeqchart_application_10.config.IdTables;

final class EqResetListener implements MessageCallback {

    final EqFragment fragment;
    EqResetListener(EqFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onChoice(int choice, boolean on) {
        fragment.dismissMessageDialog();

        if (choice == 0 && on) {
            int value = fragment.btService.getSlotValue(IdTables.wideIds[fragment.selectedChannel]);
            // A zero in the channel's wideIds slot is written as 1 first, and a nonzero value is
            // left alone.
            if (value == 0)
                fragment.deviceWriter.setValue(IdTables.wideIds[fragment.selectedChannel], 1);

            fragment.propagateValue(fragment.selectedChannel, 11, 0, 1);
            fragment.resetBandGains(fragment.selectedChannel);
            // The Handler uses the calling thread's looper, so RefreshTask runs there after 2000
            // ms.
            new Handler().postDelayed(new RefreshTask(this), 2000);
        }
    }
}
