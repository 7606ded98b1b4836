package com.bravevel.rkeqchart_application_10.delay;

import android.os.Handler;

import com.bravevel.rkeqchart_application_10.config.DisplayConstants;
import com.bravevel.rkeqchart_application_10.view.DragListener;

/**
 * Bridges delay view drag events to the fragment; drags currently change no track value.
 */
final class DelayViewAdapter implements DragListener {

    final DelayFragment owner;

    DelayViewAdapter(DelayFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDragMoved() {
        int trackCount = DisplayConstants.bandCount;
    }

    @Override
    public final void onReady() {
        // Waits 200 ms after the view is ready before restoring the saved handle position.
        new Handler().postDelayed(new DelayViewRestorer(this), 200);
    }
}
