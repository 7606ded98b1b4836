/*
 * Routes clicks from UsbPlayFragment. The back button calls the fragment callback's onPrevious and
 * the refresh button calls onNext. Views are matched by identity, and clicks on any other view are
 * ignored.
 */
package com.bravevel.rkeqchart_application_10.player;

import android.view.View;

final class ControlClickListener implements View.OnClickListener {
    private UsbPlayFragment owner;

    ControlClickListener(UsbPlayFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (view == owner.backButton) {
            owner.callback.onPrevious();
        } else if (view == owner.refreshButton) {
            owner.callback.onNext();
        }
    }
}
