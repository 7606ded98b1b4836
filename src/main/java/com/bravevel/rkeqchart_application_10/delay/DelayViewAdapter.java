package com.bravevel.rkeqchart_application_10.delay;

import android.os.Handler;

import com.bravevel.rkeqchart_application_10.config.IdTables;
import com.bravevel.rkeqchart_application_10.view.DragListener;

/**
 * Bridges delay view drag events to the fragment: a drag sets the delays of the four corner tracks.
 */
final class DelayViewAdapter implements DragListener {

    final DelayFragment owner;

    DelayViewAdapter(DelayFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDragMoved(int[] delay) {
        for (int i = 0; i < delay.length; i++) {
            owner.paramWriter.setValue(IdTables.dotIds[i], delay[i]);
            owner.refreshDelay(i);
        }
    }

    @Override
    public final void onReady() {
        // Waits 200 ms after the view is ready before restoring the saved handle position.
        new Handler().postDelayed(new DelayViewRestorer(this), 200);
    }
}
