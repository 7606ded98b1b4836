/*
 * Forwards a row's click to the adapter's item listener, passing the position captured when the
 * row was bound; the listener is read at click time.
 */
package com.bravevel.rkeqchart_application_10.adapter;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private ItemListAdapter adapter;
    private int position;

    ItemClickListener(ItemListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener.onItemClick(position);
    }
}
