/*
 * Mirrors audio-mode playback state onto the owning MusicPlayerFragment, which registers this
 * object as PlaylistFragment's UI listener in onCreateView. Each callback stores the value in the
 * owner's package-private fields and updates the matching view. Every callback except setPlaying
 * is ignored unless owner.mode is 2. The stored fields are what switchPlayList shows again when
 * mode 2 returns.
 */
package com.bravevel.rkeqchart_application_10.player;

/**
 * 音频播放回调实现类。<br/>
 * 处理播放列表状态更新和UI界面同步。<br/>
 * 负责将音频播放器的各种状态变更同步到音乐播放器界面控件。
 */
final class AudioPlayAdapter implements PlaylistCallback {

    /**
     * Fields and views are accessed directly, and the views exist only after the owner's
     * onCreateView has run.
     */
    private MusicPlayerFragment owner;

    AudioPlayAdapter(MusicPlayerFragment owner) {
        this.owner = owner;
    }

    /**
     * 当循环播放模式改变时调用。<br/>
     * 将循环播放模式同步到repeatButton控件。
     *
     * @param loopMode 循环播放模式
     */
    @Override
    public final void setLoopMode(int loopMode) {
        // Updates that arrive while another source is shown are dropped, not stored.
        if (owner.mode == 2) {
            owner.loopMode = loopMode;
            owner.updateRepeatIcon(owner.loopMode);
        }
    }

    /**
     * 当播放进度更新时调用。<br/>
     * 将已用时长和总时长同步到时间显示控件和进度条。
     *
     * @param elapsedSeconds 已用时长（秒）
     * @param totalSeconds 总时长（秒）
     */
    @Override
    public final void updateProgress(int elapsedSeconds, int totalSeconds) {
        if (owner.mode == 2) {
            // For example, 125 elapsed seconds show as "02:" and "05".
            owner.elapsedMinutes = elapsedSeconds / 60;
            owner.elapsedSeconds = elapsedSeconds % 60;
            owner.elapsedMinView.setText(String.format("%02d:", owner.elapsedMinutes));
            owner.elapsedSecView.setText(String.format("%02d", owner.elapsedSeconds));

            owner.totalMinutes = totalSeconds / 60;
            owner.totalSecondsPart = totalSeconds % 60;
            owner.totalMinView.setText(String.format("%02d:", owner.totalMinutes));
            owner.totalSecView.setText(String.format("%02d", owner.totalSecondsPart));

            owner.totalDurationSeconds = totalSeconds;
            owner.elapsedTotalSeconds = elapsedSeconds;

            // setMax runs before setProgress so the progress is checked against the new maximum;
            // an elapsed value past the total leaves the bar as it was.
            if (owner.elapsedTotalSeconds <= owner.totalDurationSeconds) {
                owner.progressBar.setMax(owner.totalDurationSeconds);
                owner.progressBar.setProgress(owner.elapsedTotalSeconds);
            }
        }
    }

    /**
     * 当曲目标题更新时调用。<br/>
     * 将曲目标题同步到trackTitleView控件。
     *
     * @param title 曲目标题
     */
    @Override
    public final void setTitle(String title) {
        if (owner.mode == 2) {
            owner.usbTrackTitle = title;
            owner.trackTitleView.setText(owner.usbTrackTitle);
        }
    }

    /**
     * 当播放状态改变时调用。<br/>
     * 将播放状态同步到playPauseToggle控件。
     *
     * @param playing 播放按钮是否选中
     */
    @Override
    public final void setPlaying(boolean playing) {
        // Applies in every mode; shuffleOn holds this play state, and switchPlayList puts it back
        // on playPauseToggle when mode 2 is shown.
        owner.shuffleOn = playing;
        owner.playPauseToggle.setChecked(owner.shuffleOn);
    }

    /**
     * 当曲目位置更新时调用。<br/>
     * 将当前曲目位置和总数同步到trackNowView和trackAllView。
     *
     * @param currentPosition 当前曲目位置
     * @param totalTracks 总曲目数量
     */
    @Override
    public final void setTrackPosition(int currentPosition, int totalTracks) {
        if (owner.mode == 2) {
            owner.usbTrackNow = currentPosition;
            owner.usbTrackAll = totalTracks;
            owner.trackNowView.setText(String.format("%d", currentPosition));
            owner.trackAllView.setText(String.format("%d", totalTracks));
        }
    }

    /**
     * 将文本同步到folderNameView控件。
     *
     * @param artist 显示的文本
     */
    @Override
    public final void setArtist(String artist) {
        if (owner.mode == 2) {
            // The text is kept in usbFolderName, which switchPlayList restores into
            // folderNameView.
            owner.usbFolderName = artist;
            owner.folderNameView.setText(owner.usbFolderName);
        }
    }

    /**
     * 当随机播放状态改变时调用。<br/>
     * 将随机播放状态同步到shuffleToggle控件。
     *
     * @param isShuffleOn true表示选中随机播放按钮
     */
    @Override
    public final void setListOrder(boolean isShuffleOn) {
        if (owner.mode == 2) {
            if (isShuffleOn) {
                owner.shuffleToggle.setChecked(true);
            } else {
                owner.shuffleToggle.setChecked(false);
            }
        }
    }
}
