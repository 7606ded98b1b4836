/*
 * Turns a touch on a USB list item into onLoopModeChanged(index) on the owning UsbPlayFragment's
 * callback, which PlaybackAdapter passes on as onUsbFolderOpened.
 */
package com.bravevel.rkeqchart_application_10.player;

import com.bravevel.rkeqchart_application_10.adapter.OnPlaylistTouchListener;

/**
 * 播放列表项目触摸回调 Adapter
 */
final class PlaylistLongClickAdapter implements OnPlaylistTouchListener {

    private UsbPlayFragment owner;

    PlaylistLongClickAdapter(UsbPlayFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemTouch(int index) {
        owner.callback.onLoopModeChanged(index);
    }
}
