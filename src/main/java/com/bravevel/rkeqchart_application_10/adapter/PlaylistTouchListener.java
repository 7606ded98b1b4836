/*
 * Reports touch-down on a playlist row to the adapter's touch listener with the row's item id. It
 * returns false so the touch is not consumed and the row's normal click handling still runs.
 */
package com.bravevel.rkeqchart_application_10.adapter;

import android.view.MotionEvent;
import android.view.View;

final class PlaylistTouchListener implements View.OnTouchListener {
    private PlaylistAdapter adapter;
    private int position;

    PlaylistTouchListener(PlaylistAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            adapter.touchListener.onItemTouch(position);
        }
        return false;
    }
}
