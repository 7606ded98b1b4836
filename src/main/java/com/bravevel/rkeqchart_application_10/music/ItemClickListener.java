/*
 * Forwards a row click to the adapter's selection listener, passing the row index captured at bind
 * time. The listener is looked up when the click happens, not when the row is bound.
 */
package com.bravevel.rkeqchart_application_10.music;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private int position;
    private PlaylistAdapter adapter;

    ItemClickListener(PlaylistAdapter adapterRef, int index) {
        adapter = adapterRef;
        position = index;
    }

    @Override
    public final void onClick(View view) {
        adapter.selectionListener.onItemClick(position);
    }
}
