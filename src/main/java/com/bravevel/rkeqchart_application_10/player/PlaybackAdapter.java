/*
 * Forwards UsbPlayFragment's ControlCallback events to the owning MusicPlayerFragment's callback.
 * onPrevious forwards only while the owner's playState is 1, and the other three always forward,
 * passing any index or mode on unchanged.
 */
package com.bravevel.rkeqchart_application_10.player;

/**
 * 播放控制适配器
 */
final class PlaybackAdapter implements ControlCallback {

    private MusicPlayerFragment owner;

    PlaybackAdapter(MusicPlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrevious() {
        if (owner.playState == 1) {
            owner.callback.onUsbPlayRequested();
        }
    }

    @Override
    public final void onVolumeChanged(int position) {
        owner.callback.onUsbItemSelected(position);
    }

    @Override
    public final void onNext() {
        owner.callback.onUsbStop();
    }

    @Override
    public final void onLoopModeChanged(int mode) {
        owner.callback.onUsbFolderOpened(mode);
    }
}
