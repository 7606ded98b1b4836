/*
 * Drives the music player screen, which shows either the USB list (mode 7) or the audio playlist
 * (mode 2) as child fragments and covers the controls with an input name in any other mode.
 * Package-private listener classes read and write this fragment's fields directly.
 * AudioPlayAdapter pushes audio state while mode is 2, the track, time, format, play-state and
 * repeat setters here apply only while mode is 7, and user actions leave through callback.
 * switchPlayList and updateTextCover rebuild the display when mode, connection or media state
 * changes. onCreateView must run before any method that touches views or child fragments.
 */
package com.bravevel.rkeqchart_application_10.player;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bravevel.rkeqchart_application_10.config.CommandBytes;
import com.bravevel.rkeqchart_application_10.config.DisplayConstants;
import com.bravevel.rkeqchart_application_10.util.RampListener;
import com.bravevel.rkeqchart_application_10.util.ValueRamp;
import com.bravevel.rkeqchart_application_10.music.AudioPlayService;
import com.bravevel.rkeqchart_application_h810.R;

/**
 * 音乐播放器界面片段。<br/>
 * 处理播放列表显示、播放控制、音量调节、输入源切换。<br/>
 * 支持两种模式：mode为7时为USB播放，mode为2时为音频播放。
 */
public final class MusicPlayerFragment extends android.support.v4.app.Fragment {

    /**
     * Tab view ids in display order; tab i stands for input mode
     * DisplayConstants.filterIndexes[i], and the six-tab loops read all six entries.
     */
    private static final int[] TRACK_TAB_IDS = {R.id.tv_input_1, R.id.tv_input_2, R.id.tv_input_3, R.id.tv_input_4, R.id.tv_input_5, R.id.tv_input_6};

    /** UsbPlayFragment实例，显示USB播放列表 */
    private UsbPlayFragment usbFragment;
    /** PlaylistFragment实例，显示音频播放列表 */
    PlaylistFragment audioFragment;

    /** USB播放状态，由setUsbPlayState设置 */
    int playState;
    /** 音频模式下的曲目标题 */
    String usbTrackTitle;
    /** 音频模式下的文件夹文本 */
    String usbFolderName;
    /** 音频模式下的当前曲目编号 */
    int usbTrackNow;
    /** 音频模式下的曲目总数 */
    int usbTrackAll;

    /** 输入源按钮引用数组 */
    TextView[] sourceTabViews;
    /** 当前曲目编号显示 */
    TextView trackNowView;
    /** 曲目总数显示 */
    TextView trackAllView;
    /** USB模式下的曲目总数 */
    private int trackAllCount;
    /** 播放中曲目名称显示 */
    TextView trackTitleView;
    /** 播放中文件夹名称显示 */
    TextView folderNameView;
    /** 曲目格式显示 */
    private TextView trackFormView;
    /** 当前播放时间显示（分） */
    TextView elapsedMinView;
    /** 当前播放时间显示（秒） */
    TextView elapsedSecView;
    /** 总播放时间显示（分） */
    TextView totalMinView;
    /** 总播放时间显示（秒） */
    TextView totalSecView;
    /** 播放进度条 */
    ProgressBar progressBar;
    /** 上一曲按钮 */
    Button prevButton;
    /** 下一曲按钮 */
    Button nextButton;
    /** 播放/暂停切换按钮 */
    ToggleButton playPauseToggle;
    /** 重复模式按钮 */
    Button repeatButton;
    /** 随机/顺序播放切换按钮 */
    ToggleButton shuffleToggle;
    /** 音量设置界面容器 */
    private LinearLayout volLayout;
    /** 音量显示 */
    private TextView volText;
    /** 音量降低按钮 */
    Button volSubButton;
    /** 音量增加按钮 */
    Button volAddButton;
    /** 覆盖在播放界面上的提示文本 */
    private TextView inputCoverText;
    /**
     * Holds the player controls; it is set INVISIBLE whenever inputCoverText is shown in its
     * place.
     */
    private LinearLayout musicPlayerLayout;

    /** 当前音量 */
    int volume;
    /** 音量控制器 */
    ValueRamp volumeController;
    /** 当前输入模式 */
    int mode;

    /**
     * Receives user actions from the click, touch, volume and USB list listeners; it is nulled in
     * onDetach.
     */
    PlayerCallback callback;
    /** 设备是否已连接 */
    boolean connected;
    /** 是否有媒体 */
    private boolean mediaPresent;

    /**
     * Drawable for repeatButton at rest; PlayerTouchListener restores it on release, so it has to
     * match the current loop mode.
     */
    int repeatNormalRes;
    /**
     * Drawable shown while repeatButton is held; updateRepeatIcon and setRepeatMode always change
     * it together with repeatNormalRes.
     */
    int repeatPressRes;
    /**
     * Last format code applied by setTrackForm, which skips a code equal to it; it starts at 0, so
     * a first code of 0 leaves trackFormView as inflated.
     */
    private int trackForm;

    /**
     * USB current track number cached by updateTrackCounts so switchPlayList can show it again
     * when mode returns to 7.
     */
    private int trackNowCount;
    /** 文件夹名 */
    private String folderName;
    /** 音频模式下的播放/暂停状态 */
    boolean shuffleOn;
    /** 循环播放模式 */
    int loopMode;
    /** 上次已用时间的分钟部分 */
    private int lastElapsedMinutes;

    /** 当前已用时间的分钟部分 */
    int elapsedMinutes;
    /** 当前已用时间的秒部分 */
    int elapsedSeconds;
    /** 总播放时间的分钟部分 */
    int totalMinutes;
    /** 总播放时间的秒部分 */
    int totalSecondsPart;
    /** 当前已用时间总秒数 */
    int elapsedTotalSeconds;
    /** 总播放时间总秒数 */
    int totalDurationSeconds;

    /**
     * 构造MusicPlayerFragment实例。<br/>
     * 初始化默认字段和监听器。
     */
    public MusicPlayerFragment() {
        // Starts in audio mode (2) and disconnected; media is assumed present, so in mode 7 the
        // player shows once setConnected(true) arrives.
        playState = 0;
        volume = 0;
        mode = 2;
        connected = false;
        mediaPresent = true;

        // Listeners are built before any view exists so onCreateView can attach these same
        // instances; each keeps this fragment to reach its fields.
        clickListener = new PlayerClickListener(this);
        touchListener = new PlayerTouchListener(this);
        volumeListener = new VolumeChangeListener(this);
        usbListener = new PlaybackAdapter(this);
        audioListener = new AudioPlayAdapter(this);
    }

    private View.OnClickListener clickListener;
    private View.OnTouchListener touchListener;
    private RampListener volumeListener;
    private ControlCallback usbListener;
    private PlaylistCallback audioListener;

    /** 空方法 */
    public static void setUp() {

    }

    /**
     * 创建Fragment的视图层级。<br/>
     * 初始化播放列表片段、设置所有视图引用、设置按钮监听器、设置初始音量显示。
     *
     * @param inflater LayoutInflater 布局填充器
     * @param container ViewGroup? 父容器
     * @return View Fragment的根视图
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_music_player, container, false);

        // Both child fragments are recreated with each view, and their listeners are set before
        // they are added.
        usbFragment = new UsbPlayFragment();
        usbFragment.setPlaybackListener(usbListener);
        audioFragment = new PlaylistFragment();
        audioFragment.setUiListener(audioListener);

        // commit() only schedules the transaction, so the child views may not exist while the rest
        // of this method runs; UsbPlayFragment's null checks on playlistAdapter cover calls in
        // that gap.
        getChildFragmentManager().beginTransaction()
                .add(R.id.layout_usb_play, usbFragment)
                .add(R.id.layout_audio_play, audioFragment)
                .commit();

        sourceTabViews = new TextView[6];
        for (int filterIndex = 0; filterIndex < 6; filterIndex++) {
            sourceTabViews[filterIndex] = (TextView) view.findViewById(TRACK_TAB_IDS[filterIndex]);
            // A mode m is labelled input_item[m - 1], so every filterIndexes entry must lie
            // between 1 and the length of input_item.
            sourceTabViews[filterIndex].setText(getResources().getStringArray(R.array.input_item)[DisplayConstants.filterIndexes[filterIndex] - 1]);
            sourceTabViews[filterIndex].setOnClickListener(clickListener);
        }

        trackNowView = (TextView) view.findViewById(R.id.tv_track_now);
        trackAllView = (TextView) view.findViewById(R.id.tv_track_all);
        trackTitleView = (TextView) view.findViewById(R.id.tv_id3);
        folderNameView = (TextView) view.findViewById(R.id.tv_folder);
        trackFormView = (TextView) view.findViewById(R.id.tv_track_form);
        elapsedMinView = (TextView) view.findViewById(R.id.tv_time_min);
        elapsedSecView = (TextView) view.findViewById(R.id.tv_time_sec);
        totalMinView = (TextView) view.findViewById(R.id.tv_time_total_min);
        totalSecView = (TextView) view.findViewById(R.id.tv_time_total_sec);
        progressBar = (ProgressBar) view.findViewById(R.id.music_progressbar);

        prevButton = (Button) view.findViewById(R.id.btn_prev);
        prevButton.setOnClickListener(clickListener);
        nextButton = (Button) view.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(clickListener);
        playPauseToggle = (ToggleButton) view.findViewById(R.id.btn_play_pause);
        playPauseToggle.setOnClickListener(clickListener);
        repeatButton = (Button) view.findViewById(R.id.btn_repeat);
        repeatButton.setOnTouchListener(touchListener);
        shuffleToggle = (ToggleButton) view.findViewById(R.id.btn_shuffle);
        shuffleToggle.setOnClickListener(clickListener);

        // The repeat icons start as the repeat-all pair until updateRepeatIcon or setRepeatMode
        // picks another.
        repeatNormalRes = R.drawable.btn_repeat_all_normal;
        repeatPressRes = R.drawable.btn_repeat_all_press;
        repeatButton.setBackgroundResource(repeatNormalRes);

        volLayout = (LinearLayout) view.findViewById(R.id.layout_vol);
        volText = (TextView) view.findViewById(R.id.tv_music_vol);
        volText.setText(getResources().getString(R.string.music_vol) + String.format("%d", volume));
        volSubButton = (Button) view.findViewById(R.id.btn_vol_sub);
        volSubButton.setOnTouchListener(touchListener);
        volAddButton = (Button) view.findViewById(R.id.btn_vol_add);
        volAddButton.setOnTouchListener(touchListener);
        // Ramp changes go to VolumeChangeListener, which reports them through callback only when
        // they differ from volume.
        volumeController = new ValueRamp(0, 100);
        volumeController.setListener(volumeListener);

        inputCoverText = (TextView) view.findViewById(R.id.tv_input_cover);
        musicPlayerLayout = (LinearLayout) view.findViewById(R.id.layout_musicplayer_all);

        // Runs last because it reads the view references and child fragments assigned above.
        switchPlayList();

        return view;
    }

    /**
     * 切换播放列表显示模式。<br/>
     * 根据mode显示USB或音频播放列表。
     */
    private void switchPlayList() {
        // findModeIndex falls back to tab 0 for a mode missing from filterIndexes, so one tab is
        // always marked selected.
        final int modeIndex = findModeIndex(mode);

        selectSourceTab(modeIndex);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Mode 7 restores the values cached by updateTrackCounts, setTrackTitle and setFolderName;
        // a null title or folder leaves the view's current text.
        if (mode == 7) {
            trackNowView.setText(String.format("%d", trackNowCount));
            trackAllView.setText(String.format("%d", trackAllCount));

            if (trackTitle != null) {
                trackTitleView.setText(trackTitle);
            }
            if (folderName != null) {
                folderNameView.setText(folderName);
            }
            // commitAllowingStateLoss lets the switch happen even after the activity state was
            // saved, at the cost that it is not part of that saved state.
            transaction.show(usbFragment).hide(audioFragment).commitAllowingStateLoss();
        } else if (mode == 2) {
            // Mode 2 restores what AudioPlayAdapter stored, including the play state kept in
            // shuffleOn and the loop icon.
            trackNowView.setText(String.format("%d", usbTrackNow));
            trackAllView.setText(String.format("%d", usbTrackAll));
            if (usbTrackTitle != null) {
                trackTitleView.setText(usbTrackTitle);
            }
            if (usbFolderName != null) {
                folderNameView.setText(usbFolderName);
            }
            playPauseToggle.setChecked(shuffleOn);
            updateRepeatIcon(loopMode);
            transaction.show(audioFragment).hide(usbFragment).commitAllowingStateLoss();
        }
        // For modes other than 2 and 7 no child fragment is shown or hidden; this call then covers
        // the player with the input name.
        updateTextCover();
    }

    /**
     * 更新覆盖文本。<br/>
     * 根据mode更新播放界面、覆盖文本及各控件的显示状态。
     */
    private void updateTextCover() {

        // In mode 7 the track views are cleared each time this runs, including every setConnected
        // call, and stay blank until new USB updates arrive; cached fields such as trackTitle are
        // kept.
        switch (mode) {
            case 2:
                musicPlayerLayout.setVisibility(View.VISIBLE);
                inputCoverText.setVisibility(View.INVISIBLE);
                shuffleToggle.setVisibility(View.VISIBLE);
                volLayout.setVisibility(View.GONE);
                trackFormView.setVisibility(View.GONE);
                break;
            case 7:
                usbFragment.refreshPlaylist();
                usbFragment.clearPlaylist();
                trackNowView.setText("");
                trackAllView.setText("");
                folderNameView.setText("");
                trackTitleView.setText("");
                elapsedMinView.setText("00:");
                elapsedSecView.setText("00");
                totalMinView.setText("00:");
                totalSecView.setText("00");
                progressBar.setProgress(0);
                usbFragment.setTrackInfo("");

                // Disconnection is checked first, so device_disconnected is shown even when
                // mediaPresent is false.
                if (!connected) {
                    musicPlayerLayout.setVisibility(View.INVISIBLE);
                    inputCoverText.setVisibility(View.VISIBLE);
                    inputCoverText.setText(getResources().getString(R.string.device_disconnected));
                } else if (!mediaPresent) {
                    musicPlayerLayout.setVisibility(View.INVISIBLE);
                    inputCoverText.setVisibility(View.VISIBLE);
                    inputCoverText.setText(getResources().getString(R.string.no_media));
                } else {
                    musicPlayerLayout.setVisibility(View.VISIBLE);
                    inputCoverText.setVisibility(View.INVISIBLE);
                    inputCoverText.setText("");
                }
                trackFormView.setVisibility(View.VISIBLE);
                volLayout.setVisibility(View.VISIBLE);
                break;
            default:
                musicPlayerLayout.setVisibility(View.INVISIBLE);
                inputCoverText.setVisibility(View.VISIBLE);
                // Shows the input name of the mode, so mode must be from 1 to the length of
                // input_item; mode 3 shows input_item[2].
                inputCoverText.setText(getResources().getStringArray(R.array.input_item)[mode - 1]);
                break;
        }
    }

    /**
     * Loop mode 2 selects the repeat-one pair and every other value repeat-all; both ids are
     * stored so PlayerTouchListener's press and release use the same pair.
     */
    final void updateRepeatIcon(int loopMode) {
        if (loopMode == 2) {
            repeatNormalRes = R.drawable.btn_repeat_1_normal;
            repeatPressRes = R.drawable.btn_repeat_1_press;
        } else {
            repeatNormalRes = R.drawable.btn_repeat_all_normal;
            repeatPressRes = R.drawable.btn_repeat_all_press;
        }
        repeatButton.setBackgroundResource(repeatNormalRes);
    }

    /**
     * Clears all six tabs before selecting one, so only the tab at modeIndex stays selected.
     */
    private void selectSourceTab(final int modeIndex) {
        int tabIndex = 0;
        while (tabIndex < 6) {
            sourceTabViews[tabIndex].setSelected(false);
            ++tabIndex;
        }
        sourceTabViews[modeIndex].setSelected(true);
    }

    /** 查找mode在输入源列表中的位置，未找到时返回0 */
    private static int findModeIndex(final int mode) {
        int modeIndex = 0;
        // Linear search over the six filterIndexes entries; when nothing matches the loop stops
        // with modeIndex at 6.
        while (modeIndex < 6 && mode != DisplayConstants.filterIndexes[modeIndex]) {
            modeIndex++;
        }
        if (modeIndex >= 6) {
            modeIndex = 0;
        }
        return modeIndex;
    }

    /**
     * togglePlayback is called only while isPlaying() is true, so a paused player is left alone.
     */
    public final void toggleAudio() {
        if (audioFragment.isPlaying()) {
            audioFragment.togglePlayback();
        }
    }

    /**
     * Value last passed to setUsbPlayState; 0 before any call.
     */
    public final int getPlayState() {
        return playState;
    }

    /**
     * 重置USB显示状态。<br/>
     * 刷新播放列表并清空曲目信息文本
     */
    public final void resetUsbView() {
        usbFragment.refreshPlaylist();
        usbFragment.setTrackInfo("");
    }

    public final void clearUsbPlaylist() {
        usbFragment.clearPlaylist();
    }

    /**
     * Total elapsed seconds, not the seconds part in elapsedSecView; set by setElapsedSecondsPart
     * in mode 7 or AudioPlayAdapter in mode 2.
     */
    public final int getElapsedSeconds() {
        return elapsedTotalSeconds;
    }

    /**
     * Total duration in seconds, set by setTotalSecondsPart in mode 7 or AudioPlayAdapter in mode
     * 2.
     */
    public final int getTotalSeconds() {
        return totalDurationSeconds;
    }

    /**
     * 随机播放按钮是否选中。<br/>
     */
    public final boolean isShuffleOn() {
        // Reads shuffleToggle itself; the shuffleOn field holds the audio play/pause state
        // instead.
        return shuffleToggle.isChecked();
    }

    public final void setUsbPlayState(int playState, String folderName) {
        // The stored value gates PlaybackAdapter.onPrevious, which forwards only when it is 1, and
        // is also passed to the USB list as its display mode.
        this.playState = playState;
        usbFragment.setFolderTitle(playState, folderName);
    }

    public final void updateUsbTrack(int index, int number, String name) {
        // usbFragment is created in onCreateView, so this needs the view built; UsbPlayFragment
        // drops the entry until its own adapter exists.
        usbFragment.updateTrackEntry(index, number, name);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置播放控制监听器。<br/>
     * 用于接收播放状态、音量等变化事件。
     * @param listener PlayerCallback 播放事件监听器
     */
    public final void setPlayerCallback(PlayerCallback listener) {
        this.callback = listener;
    }

    /**
     * 设置AudioPlayService服务。<br/>
     * 将服务传给音频播放列表片段。
     * @param service AudioPlayService 音频播放服务实例
     */
    public final void bindAudioService(AudioPlayService service) {
        // audioFragment exists only after onCreateView, so the service can be bound only after
        // that.
        audioFragment.setPlayService(service);
    }

    /**
     * 设置USB曲目信息文本。
     * @param folderPath String 显示的文本
     */
    public final void setUsbFolder(String folderPath) {
        usbFragment.setTrackInfo(folderPath);
    }

    /**
     * 设置设备连接状态。<br/>
     * 更新连接/连接断开消息的显示。
     * @param isConnected Boolean 设备连接状态
     */
    public final void setConnected(boolean isConnected) {
        // Re-renders even when the value is unchanged, which in mode 7 clears the track views on
        // every call.
        connected = isConnected;
        updateTextCover();
    }

    public final void stopAudio() {
        // Delegates to audioFragment.loadAudioFiles and does nothing else.
        audioFragment.loadAudioFiles();
    }

    /**
     * 更新曲目编号和总数。<br/>
     * 仅在USB模式下有效。
     * @param trackNumber Int 当前曲目编号
     * @param totalTracks Int 总曲目数
     */
    public final void updateTrackCounts(int trackNumber, int totalTracks) {
        // Values sent in other modes are dropped, not cached, so they must be sent again after
        // switching to mode 7.
        if (mode == 7) {
            trackNowCount = trackNumber;
            trackAllCount = totalTracks;
            trackNowView.setText(String.format("%d", trackNumber));
            trackAllView.setText(String.format("%d", totalTracks));
        }
    }

    public final void updateUsbItem(int index, String name) {
        usbFragment.updatePlaylistEntry(index, name);
    }

    /**
     * 恢复音频播放。
     */
    public final void resumeAudio() {
        // Counterpart of toggleAudio: togglePlayback is called only when isPlaying() is false.
        if (!audioFragment.isPlaying()) {
            audioFragment.togglePlayback();
        }
    }

    /** 标题文本 */
    private String trackTitle;
    /**
     * 设置当前播放的标题。
     * 仅在USB模式下有效。
     * @param title String 或 null
     */
    public final void setTrackTitle(String title) {
        // Calls outside mode 7 are dropped without caching; a title stored here is what
        // switchPlayList shows again on return to mode 7.
        if (mode == 7) {
            trackTitle = title;
            trackTitleView.setText(title);
        }
    }

    /**
     * 设置当前播放的文件夹名称。<br/>
     * 仅在USB模式下有效。
     * @param name String 或 null
     */
    public final void setFolderName(String name) {
        // Same rule as setTrackTitle, with the value cached in folderName.
        if (mode == 7) {
            folderName = name;
            folderNameView.setText(name);
        }
    }

    public final void setUsbSelected(int index) {
        usbFragment.markItemSelected(index);
    }

    public final void scrollUsbList(int index) {
        // UsbPlayFragment.scrollToItem has no null check, so this needs the child view to exist.
        usbFragment.scrollToItem(index);
    }

    public final void setMediaPresent(boolean present) {
        // Re-renders only on change, unlike setConnected, so repeated identical reports do not
        // clear the USB views.
        if (mediaPresent != present) {
            mediaPresent = present;
            updateTextCover();
        }
    }

    /**
     * 设置当前USB曲目的格式。<br/>
     * 格式显示仅显示在USB模式。
     * @param formatCode Int 格式代码
     */
    public final void setTrackForm(int formatCode) {
        // The early return skips the resource lookups when the format has not changed.
        if (mode != 7 || formatCode == trackForm) {
            return;
        }
        trackForm = formatCode;

        String[] formatArray = getResources().getStringArray(R.array.track_form);
        // track_form and CommandBytes.commandI must be index-aligned; an unmatched code
        // blanks the text.
        for (int i = 0; i < formatArray.length; i++) {
            // For example, if commandI[2] equals the code, the label becomes track_form[2].
            if (trackForm == CommandBytes.commandI[i]) {
                trackFormView.setText(getResources().getStringArray(R.array.track_form)[i]);
                return;
            }
        }
        trackFormView.setText("");
    }

    /**
     * 设置已播放时长（分钟）。
     * 仅在USB模式显示。
     */
    public final void setElapsedMinutes(int minutes) {
        // Only the minute part is stored; the total and the progress bar are recomputed in
        // setElapsedSecondsPart, so minutes must arrive before seconds.
        if (mode == 7) {
            elapsedMinutes = minutes;
            elapsedMinView.setText(String.format("%02d:", minutes));
        }
    }

    /**
     * 清除回调监听器。
     */
    @Override
    public final void onDetach() {
        callback = null;

        super.onDetach();
    }

    /**
     * 设置已播放时长的秒部分。<br/>
     * 同时更新已用时长显示和进度条。
     * @param seconds Int 秒数
     */
    public final void setElapsedSecondsPart(int seconds) {
        if (mode == 7) {
            // Seconds are applied when the minute changed since the last applied value; within the
            // same minute a 0 is ignored. Example: minutes go from 1 to 2 with seconds 0, so 0 is
            // shown and the total becomes 120; another 0 in minute 2 is skipped, and 5 gives 125.
            if (elapsedMinutes != lastElapsedMinutes) {
                lastElapsedMinutes = elapsedMinutes;
            } else if (seconds == 0) {
                return;
            }
            elapsedSeconds = seconds;
            elapsedSecView.setText(String.format("%02d", seconds));
            elapsedTotalSeconds = elapsedMinutes * 60 + elapsedSeconds;
            // Progress is set only while it is within totalDurationSeconds, whose maximum comes
            // from setTotalSecondsPart.
            if (elapsedTotalSeconds <= totalDurationSeconds) {
                progressBar.setProgress(elapsedTotalSeconds);
            }
        }
    }

    /**
     * Only stores the minute part; totalDurationSeconds changes when the seconds part arrives, so
     * minutes must be sent first.
     */
    public final void setTotalMinutes(int minutes) {
        if (mode == 7) {
            totalMinutes = minutes;
            totalMinView.setText(String.format("%02d:", minutes));
        }
    }

    /**
     * 设置总播放时长（秒）。<br/>
     * 仅在USB模式有效。
     */
    public final void setTotalSecondsPart(int seconds) {
        if (mode == 7) {
            totalSecondsPart = seconds;
            totalSecView.setText(String.format("%02d", seconds));
            // For example, 3 minutes then 25 seconds give 205, used as the progress bar maximum.
            totalDurationSeconds = totalMinutes * 60 + totalSecondsPart;
            progressBar.setMax(totalDurationSeconds);
        }
    }

    /**
     * 设置播放状态（2=选中播放按钮，3=取消选中）。<br/>
     * 仅在USB模式下有效。
     */
    public final void setPlayingState(int playing) {
        if (mode == 7) {
            // Codes other than 2 and 3 leave the toggle as it is.
            if (playing == 2) {
                playPauseToggle.setChecked(true);
            } else if (playing == 3) {
                playPauseToggle.setChecked(false);
            }
        }
    }

    public final void setRepeatMode(int repeatMode) {
        if (mode != 7) {
            return;
        }
        // Code 0 selects repeat-all and 8 repeat-one; any other code keeps the current pair but
        // still reapplies its normal background.
        switch (repeatMode) {
            case 0:
                repeatNormalRes = R.drawable.btn_repeat_all_normal;
                repeatPressRes = R.drawable.btn_repeat_all_press;
                break;
            case 8:
                repeatNormalRes = R.drawable.btn_repeat_1_normal;
                repeatPressRes = R.drawable.btn_repeat_1_press;
                break;
        }
        repeatButton.setBackgroundResource(repeatNormalRes);
    }

    /**
     * Phone audio reaches the DSP only over A2DP, so local playback pauses until the link is up;
     * resumeAudio starts it again then.
     */
    public final void checkBtAudio() {
        // Because toggleAudio acts only while playing, this pauses running playback and leaves a
        // paused player unchanged.
        toggleAudio();
    }

    public final void setVolume(int volume) {
        // volume is stored before the ramp is moved, so if the ramp reports this value back,
        // VolumeChangeListener sees no change and does not send it to callback.
        this.volume = volume;
        volumeController.setValue(this.volume);
        volText.setText(String.format("%s %d", getResources().getString(R.string.music_vol), this.volume));
    }

    public final void setMode(int newMode) {
        if (newMode != mode) {
            // The check skips the fragment transaction and display reset when the mode is
            // unchanged.
            mode = newMode;
            switchPlayList();
        }
    }
}
