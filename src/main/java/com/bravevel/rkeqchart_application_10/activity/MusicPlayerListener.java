/*
 * Turns music page actions into device commands and USB browser steps. Transport commands go to
 * setPlayCommand, except that commands 3 and 4 pick a random track while shuffle is on. USB list
 * taps open a folder in play state 0 or queue a track by its table index in play state 1. Volume
 * and source changes are written to device slots 3607 and 3085.
 */
package com.bravevel.rkeqchart_application_10.activity;

import com.bravevel.rkeqchart_application_10.player.PlayerCallback;
import com.bravevel.rkeqchart_application_10.codec.ValueConverter;
import com.bravevel.rkeqchart_application_h810.R;

final class MusicPlayerListener implements PlayerCallback {
    private MainActivity activity;

    MusicPlayerListener(MainActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final void onUsbPlayRequested() {
        // Resets the browser to play state 0 with the folder_list label before the folder names
        // are refreshed.
        this.activity.musicFragment
                .setUsbPlayState(0, this.activity.getResources().getString(R.string.folder_list));
        this.activity.musicFragment.resetUsbView();
        this.activity.musicFragment.clearUsbPlaylist();
        activity.updateFolderNames();
    }

    @Override
    public final void onPlaybackControl(int cmd) {
        // Commands other than 0, 1, 3, 4 and 5 are ignored.
        if (cmd == 0) {
            this.activity.btService.setPlayCommand(0);
        } else if (cmd == 1) {
            this.activity.btService.setPlayCommand(1);
        } else if (cmd == 3) {
            if (this.activity.musicFragment.isShuffleOn()) {
                activity.setRandomPlay();
            } else {
                this.activity.btService.setPlayCommand(3);
            }
        } else if (cmd == 4) {
            if (this.activity.musicFragment.isShuffleOn()) {
                activity.setRandomPlay();
            } else {
                this.activity.btService.setPlayCommand(4);
            }
        } else if (cmd == 5) {
            this.activity.btService.setPlayCommand(5);
        }
    }

    @Override
    public final void onUsbStop() {
        if (this.activity.btService.isReady()) {
            // When randomMode is true the user is asked whether to refresh, and
            // DialogResultListener handles that answer as type 1; otherwise only a status toast
            // shows.
            if (this.activity.randomMode) {
                activity.showMessageDialog(1, activity.getResources().getString(R.string.msg_refresh));
            } else {
                this.activity.toastHelper.show(
                        this.activity.getResources().getString(
                                R.string.folder_info_updating));
            }
        }
    }

    @Override
    public final void onUsbItemSelected(int index) {
        if (this.activity.musicFragment.getPlayState() == 0) {
            this.activity.loadFolder(index);
        } else if (this.activity.musicFragment.getPlayState() == 1) {
            // The track's table index is the folder's first index plus the tapped row; for
            // example, row 3 in a folder starting at 40 queues track 43.
            this.activity.playTrackIndex = index;
            int idx = this.activity.btService.getFolder(
                    this.activity.selectedFolder).getLevel()
                    + this.activity.playTrackIndex;
            this.activity.btService.setPendingTrack(idx);
            this.activity.musicFragment
                    .setUsbSelected(this.activity.playTrackIndex);
        }
    }

    @Override
    public final void onUsbFolderOpened(int index) {
        if (this.activity.musicFragment.getPlayState() == 0) {
            activity.resetIdleCounter();
        }
    }

    @Override
    public final void onVolumeChanged(int len) {
        if (this.activity.btService.isReady()) {
            this.activity.musicFragment.setVolume(len);
            // The slider value is encoded by ValueConverter before the write, while the fragment
            // keeps the raw value.
            int level = ValueConverter.encode(false, len);
            this.activity.btService.setSlotAndEnable(3607, level);
        }
    }

    @Override
    public final void onSourceSelected(int srcIndex) {
        if (this.activity.btService.isReady()) {
            if ((srcIndex == 7) && (!this.activity.playing)) {
                this.activity.toastHelper.show(this.activity.getResources().getString(R.string.no_media));
            } else {
                this.activity.btService.setSlotAndEnable(3085, srcIndex);
                // After the input write, source 2 rechecks Bluetooth audio and source 7 calls
                // setRunning(false) on the service.
                if (srcIndex == 2) {
                    this.activity.musicFragment.checkBtAudio();
                } else if (srcIndex == 7) {
                    this.activity.btService.setRunning(false);
                }
            }
        }
    }
}
