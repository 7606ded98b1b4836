/*
 * Turns a click on a USB list item into onVolumeChanged(index) on the owning UsbPlayFragment's
 * callback, which PlaybackAdapter passes on as onUsbItemSelected.
 */
package com.bravevel.rkeqchart_application_10.player;

import com.bravevel.rkeqchart_application_10.adapter.OnItemClickListener;

/**
 * 播放列表项目点击适配器
 */
final class PlaylistClickAdapter implements OnItemClickListener {

    private UsbPlayFragment owner;

    PlaylistClickAdapter(UsbPlayFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(int index) {
        owner.callback.onVolumeChanged(index);
    }
}
