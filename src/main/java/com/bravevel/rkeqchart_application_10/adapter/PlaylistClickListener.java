/*
 * Forwards a row click to the adapter's item listener with the int given at bind time, which
 * PlaylistAdapter sets to the row's item id.
 */
package com.bravevel.rkeqchart_application_10.adapter;

import android.view.View;

final class PlaylistClickListener implements View.OnClickListener {
    private PlaylistAdapter adapter;
    private int position;

    PlaylistClickListener(PlaylistAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener.onItemClick(position);
    }
}
