/*
 * A tap on a list row plays that row at once, forcing a fresh play command and rebuilding the
 * shuffle table with the row first, whatever the order mode.
 */
package com.bravevel.rkeqchart_application_10.player;

import com.bravevel.rkeqchart_application_10.adapter.OnItemClickListener;

final class ItemSelectListener implements OnItemClickListener {

    private PlaylistFragment playlist;

    ItemSelectListener(PlaylistFragment playlist) {
        this.playlist = playlist;
    }

    @Override
    public final void onItemClick(int dataIndex) {
        playlist.playTrack(dataIndex, true, true, true);
    }
}
