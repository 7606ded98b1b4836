/*
 * Receives callbacks from BTService and turns them into UI changes and follow-up requests on the
 * activity. Connection events drive toasts and the loading dialog: onConnected asks for status and
 * saves the address, while onConnectFailed and onScanTimeout close the dialog. Playback callbacks
 * for time, playing track, repeat and volume update the music fragment, most of them only while
 * the service reports ready. USB browsing depends on flags on the activity: folderLoading and
 * folderRefreshing decide what onTrackNameRead does next, and randomMode marks that the folder
 * lists have been read or restored.
 */
package com.bravevel.rkeqchart_application_10.activity;

import com.bravevel.rkeqchart_application_10.service.BTCallback;
import com.bravevel.rkeqchart_application_10.service.FolderEntry;
import com.bravevel.rkeqchart_application_10.service.TrackEntry;
import com.bravevel.rkeqchart_application_h810.R;
import com.bravevel.rkeqchart_application_10.util.AppUtils;

final class DeviceEventListener implements BTCallback {
    final MainActivity activity;

    DeviceEventListener(MainActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public final void onConnecting() {
        this.activity.toastHelper.show(this.activity.getResources().getString(R.string.dev_connecting));
        activity.showLoadingDialog(activity.getResources().getString(R.string.dev_connecting));
    }

    @Override
    public final void onPresetSaved(int slot) {
        this.activity.toastHelper.show(this.activity.getResources().getString(R.string.save_ok));
        // The device reports a 0-based slot while settingMode is 1-based. For example, a device
        // slot of 0 becomes settingMode 1.
        this.activity.settingMode = slot + 1;
        // The same 1-based mode goes to the main and setting fragments so they stay in step.
        this.activity.mainFragment.setDspMode(this.activity.settingMode);
        this.activity.settingFragment.setModeIndex(this.activity.settingMode);
    }

    @Override
    public final void setElapsedTime(int minutes, int seconds) {
        // Time reports are dropped while the service is not ready.
        if (this.activity.btService.isReady()) {
            this.activity.musicFragment.setElapsedMinutes(minutes);
            this.activity.musicFragment.setElapsedSecondsPart(seconds);
            // When shuffle is on and the track is within one second of its end, the activity's
            // random play is triggered; for example, a total of 200 s with 199 s elapsed gives 1.
            if (this.activity.playing
                    && this.activity.musicFragment.isShuffleOn()
                    && this.activity.musicFragment.getTotalSeconds()
                    - this.activity.musicFragment.getElapsedSeconds() <= 1) {
                activity.setRandomPlay();
            }
        }
    }

    @Override
    public final void onDeviceFound(String address) {
        // Only a scan result that matches the stored address stops the scan and connects; other
        // devices are ignored.
        if (this.activity.bluetoothBinder.getBtAddress().equals(address)) {
            this.activity.btService.stopScan();
            activity.startBTService(address);
        }
    }

    @Override
    public final void onDownloadDone(boolean enabled) {
        this.activity.toastHelper.show(this.activity.getResources().getString(R.string.downloading_ok));
        // A true flag lets the activity proceed. A false flag only closes the loading dialog.
        if (enabled) {
            activity.initFromDevice();
        } else {
            this.activity.dismissLoadingDialog();
        }
    }

    @Override
    public final void onConnected() {
        this.activity.toastHelper.show(this.activity.getResources().getString(R.string.dev_connect_ok));
        activity.showLoadingDialog(activity.getResources().getString(R.string.dev_connect_ok));
        activity.requestStatus(true);
        // The address is persisted only here, after the connection succeeds, so the stored address
        // used by checkBluetoothState changes only on a successful connect.
        this.activity.bluetoothBinder.saveBtAddress();
    }

    @Override
    public final void setDownloadProgress(int progress) {
        activity.setFolderProgress(progress);
    }

    @Override
    public final void setTotalTime(int minutes, int seconds) {
        if (this.activity.btService.isReady()) {
            this.activity.musicFragment.setTotalMinutes(minutes);
            this.activity.musicFragment.setTotalSecondsPart(seconds);
        }
    }

    @Override
    public final void onConnectFailed() {
        this.activity.toastHelper.show(this.activity.getResources().getString(R.string.dev_connect_fail));
        this.activity.titleFragment.setDevConnected(false);
        this.activity.musicFragment.setConnected(false);
        this.activity.dismissLoadingDialog();
    }

    @Override
    public final void setPlayingTrack(int cluster) {
        // Acts only on page 4 in mode 7 while playing is set, and only for a positive track id
        // that differs from playingTrack, so repeated reports of the same track do nothing.
        if ((this.activity.btService.isReady())
                && (this.activity.currentPage == 4)
                && (this.activity.dspMode == 7)
                && (this.activity.playing)
                && (cluster != this.activity.playingTrack) && (cluster > 0)) {
            this.activity.playingTrack = cluster;

            int folder_idx = this.activity.btService
                    .findTrackFolder(this.activity.playingTrack);
            // A negative folder index means the track's folder is not known. That case falls to a
            // new ID3 read below, unless a folder load or refresh is already running.
            if (folder_idx >= 0) {
                // Play state 1 is the track list; play state 0 is the folder list, which needs no
                // selection change here.
                if (this.activity.musicFragment.getPlayState() == 1) {
                    if (folder_idx == this.activity.selectedFolder) {
                        this.activity.musicFragment.clearUsbPlaylist();
                        // A folder's tracks fill a contiguous range of the service's track table:
                        // getLevel gives the first index and getOffset the count. For example,
                        // level 40 with offset 5 covers tracks 40 to 44.
                        int base = this.activity.btService.getFolder(
                                this.activity.selectedFolder).getLevel();
                        int fp_size = this.activity.btService.getFolder(
                                this.activity.selectedFolder).getOffset();

                        for (int i = 0; i < fp_size; i++) {
                            TrackEntry tm = this.activity.btService.getTrack(base
                                    + i);
                            // Tracks are matched by getKind, the same id that playingTrack holds,
                            // and the list row i is what gets selected and scrolled to.
                            if (this.activity.playingTrack == tm.getKind()) {
                                this.activity.musicFragment.setUsbSelected(i);
                                this.activity.musicFragment.scrollUsbList(i);
                                break;
                            }
                        }
                    } else {
                        // The playing track lies in another folder, so that folder is loaded into
                        // the list instead.
                        this.activity.loadFolder(folder_idx);
                    }
                }
                // The labels update in either play state, using the folder found above and the
                // track's table index.
                int track_idx = this.activity.btService
                        .indexOfTrack(this.activity.playingTrack);
                this.activity.musicFragment.setFolderName(this.activity.btService
                        .getFolder(folder_idx).getText());
                this.activity.musicFragment.setTrackTitle(this.activity.btService
                        .getTrack(track_idx).getText());
            } else if ((!this.activity.folderLoading)
                    && (!this.activity.folderRefreshing)) {
                this.activity.btService.startId3Read();
            }
        }
    }

    @Override
    public final void setTrackCounts(int base, int total) {
        // Zero or negative counts are ignored, so the last valid base and total stay shown.
        if ((this.activity.btService.isReady()) && (base > 0) && (total > 0)) {
            this.activity.trackIndexBase = base;
            this.activity.trackTotal = total;
            this.activity.musicFragment.updateTrackCounts(this.activity.trackIndexBase,
                    this.activity.trackTotal);
        }
    }

    @Override
    public final void onShutdown() {
        // Clearing randomMode means the next folder load in onTrackNameRead tries
        // restoreMediaCounts or reads the root folder again.
        this.activity.randomMode = false;
        this.activity.pendingUpdate = false;
        this.activity.a2dpConnector.close();
        activity.stopUpdate();
    }

    @Override
    public final void onFolderRead(int index) {
        // Folder names are written into the list only while it shows folders (play state 0).
        if ((this.activity.playing) && (this.activity.musicFragment.getPlayState() == 0)) {
            FolderEntry fm = this.activity.btService.getFolder(index);
            this.activity.musicFragment.updateUsbItem(index, fm.getText());
        }
    }

    @Override
    public final void setRepeatAndForm(int repeat, int form) {
        if (this.activity.btService.isReady()) {
            this.activity.musicFragment.setRepeatMode(repeat);
            this.activity.musicFragment.setTrackForm(form);
        }
    }

    @Override
    public final void onReloading() {
        this.activity.toastHelper.show(this.activity.getResources().getString(R.string.reloading));
        activity.showLoadingDialog(activity.getResources().getString(R.string.reloading));
    }

    @Override
    public final void onTrackRead(int track) {
        if (this.activity.playing) {
            // Track 0 restarts the activity-side folder handling and closes the dialog before the
            // item below is updated.
            if (track == 0) {
                activity.resetIdleCounter();
                this.activity.dismissLoadingDialog();
            }
            // In the track list, a read track is written only when it belongs to the shown folder.
            // Its row is the track index minus the folder's first index; for example, track 42 in
            // a folder starting at 40 goes to row 2.
            if (this.activity.musicFragment.getPlayState() == 1) {
                int base = this.activity.btService.getFolder(
                        this.activity.selectedFolder).getLevel();
                TrackEntry tm = this.activity.btService.getTrack(track);
                if (this.activity.selectedFolder == tm.getIndex()) {
                    int index = track - base;
                    this.activity.musicFragment.updateUsbTrack(index, index, tm.getText());
                    if (this.activity.playingTrack == tm.getKind()) {
                        this.activity.musicFragment.setUsbSelected(index);
                    }
                }
            }
            // The counter shows a 1-based position over trackTotal. For example, track 4 with a
            // total of 20 shows "5" and "20" on two lines.
            this.activity.musicFragment.setUsbFolder(String.format("%d\n%d",
                    track + 1, this.activity.trackTotal));
        }
    }

    @Override
    public final void onReloaded() {
        // The done message and initFromDevice run half a second later on the UI handler rather
        // than inside this callback.
        this.activity.uiHandler.postDelayed(new DelayedReloadRunnable(this),
                500L);
    }

    @Override
    public final void setVolume(int volume) {
        this.activity.musicFragment.setVolume(volume);
    }

    @Override
    public final void onPresetNamesRead() {
        // The list refresh and dialog close wait until allSlotsIdle is true; earlier callbacks
        // change nothing.
        if (this.activity.btService.allSlotsIdle()) {
            this.activity.pendingUpdate = true;
            this.activity.settingFragment.updateModeName();
            this.activity.dismissLoadingDialog();
        }
    }

    @Override
    public final void onPresetNameSaved() {
        this.activity.toastHelper.show(this.activity.getResources().getString(R.string.save_ok));
        this.activity.settingFragment.refreshValues();
    }

    @Override
    public final void onModeCalling() {
        activity.showLoadingDialog(activity.getResources().getString(R.string.calling_mode));
    }

    @Override
    public final void onModeCalled() {
        this.activity.toastHelper.show(this.activity.getResources().getString(R.string.call_mode_ok));
        // Each recalled mode is followed by a new sync with the device.
        this.activity.btService.startSync(false);
    }

    @Override
    public final void onDownloadStarted() {
        activity.showLoadingDialog(activity.getResources().getString(R.string.downloading));
    }

    @Override
    public final void onScanTimeout() {
        this.activity.toastHelper.show(this.activity.getResources().getString(R.string.no_match_device));
        this.activity.dismissLoadingDialog();
        activity.showDeviceDialog();
    }

    @Override
    public final void onPlayStatus() {
        if (this.activity.btService.isReady()) {
            activity.updatePlayState();
        }
    }

    @Override
    public final void onListRead() {
        // randomMode is set at once, and saving the counts is posted to the UI handler.
        this.activity.randomMode = true;
        this.activity.uiHandler.post(new MediaCountsSaver(this));
    }

    @Override
    public final void onFolderNameRead() {
        if (this.activity.playing) {
            this.activity.musicFragment.setFolderName(this.activity.btService
                    .getFolderId3().getText());
        }
    }

    @Override
    public final void onTrackNameRead() {
        if (this.activity.playing) {
            this.activity.musicFragment.setTrackTitle(this.activity.btService
                    .getTrackId3().getText());
            // folderLoading and folderRefreshing are one-shot: each is cleared on the first track
            // name read after it was set, so its follow-up runs once.
            if (this.activity.folderLoading) {
                activity.folderLoading = false;
                // restoreMediaCounts is tried only when randomMode is false. If the lists were
                // neither read nor restored, the root folder is read from scratch. Otherwise the
                // last folder becomes current; for example, with 12 folders, index 11 is set, and
                // the names are shown from the known lists.
                if ((!this.activity.randomMode) && (!activity.restoreMediaCounts())) {
                    this.activity.btService.initRootFolder();
                } else {
                    this.activity.randomMode = true;
                    int lcnt = this.activity.btService.getFolderCount();
                    this.activity.btService.setCurrentFolder(lcnt - 1);
                    activity.updateFolderNames();
                    this.activity.dismissLoadingDialog();
                }
            } else if (this.activity.folderRefreshing) {
                activity.folderRefreshing = false;
                // The stored folder_max and track_max are zeroed before the root folder is read
                // again, so the saved counts are dropped.
                AppUtils.putPref(this.activity.getApplicationContext(), "app_data", "folder_max", 0);
                AppUtils.putPref(this.activity.getApplicationContext(), "app_data", "track_max", 0);
                this.activity.btService.initRootFolder();
            }
        }
    }
}
