/*
 * Shows the device's audio files in a list sorted by the pinyin of their titles and keeps the
 * player state: current index, loop mode, order flag, shuffle table and play flag. User actions
 * become Intent commands to an AudioPlayService; the service's broadcasts come back through
 * PlaybackEventReceiver and ProgressReceiver, which change the package-private fields and call
 * playTrack. Loop mode, order flag and current index persist in the "player_data" preferences.
 * setUiListener must be called before the view is created, and setPlayService before any command
 * is sent.
 */
package com.bravevel.rkeqchart_application_10.player;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravevel.rkeqchart_application_10.adapter.OnItemClickListener;
import com.bravevel.rkeqchart_application_10.music.AudioPlayService;
import com.bravevel.rkeqchart_application_10.music.PlaylistAdapter;
import com.bravevel.rkeqchart_application_10.music.PlaylistEntry;
import com.bravevel.rkeqchart_application_10.music.SongInfo;
import com.bravevel.rkeqchart_application_10.music.SongLibrary;
import com.bravevel.rkeqchart_application_h810.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.bravevel.rkeqchart_application_10.util.AppUtils;

public final class PlaylistFragment extends android.support.v4.app.Fragment {

    RecyclerView recyclerView;

    PlaylistAdapter adapter;

    /**
     * Songs in sorted order; the playlist entries are built from it one by one at the same
     * positions.
     */
    private List audioFiles;

    /**
     * Entries shown by the adapter, which is built on this same list; currentIndex and the shuffle
     * table index into it.
     */
    List playlist;

    /**
     * A permutation of playlist indexes, boxed as Integer, whose first element is the track it was
     * built around; shuffleCursor walks it.
     */
    List shuffleOrder;

    /**
     * Playlist index of the loaded track, saved as last_play.
     */
    int currentIndex = 0;

    int shuffleCursor = 0;

    /**
     * 0 loads the wrapped-to track paused when a run through the list finishes naturally, 2
     * repeats the current track, and any other value keeps wrapping; toggleLoopMode alternates 1
     * and 2 only.
     */
    int loopMode;

    boolean playing = false;

    /**
     * When true, next and previous steps follow shuffleOrder rather than list order.
     */
    boolean listInOrder = false;

    private AudioPlayService playService;

    private BroadcastReceiver playReceiver;

    private BroadcastReceiver playingReceiver;

    PlaylistCallback uiListener;

    /**
     * Set when the view is built and cleared by the first track-change event; while set, play
     * commands carry the abandon_audio_focus extra.
     */
    boolean resumePending;

    private OnItemClickListener itemSelectListener = new ItemSelectListener(this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currentFragment = inflater.inflate(R.layout.fragment_audio_play, container, false);

        // The list is created before the adapter so both share it.
        playlist = new ArrayList();
        recyclerView = (RecyclerView) currentFragment.findViewById(R.id.recyclerview_audio_play);
        adapter = new PlaylistAdapter(getActivity(), playlist);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_playlist_divider));
        recyclerView.addItemDecoration(divider);

        adapter.setSelectionListener(this.itemSelectListener);

        // 从Audio provider获取音频文件
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadAudioFiles();
        }

        loopMode = (Integer) AppUtils.getPref(getActivity(), "player_data", "loop_way", 0);
        listInOrder = ((Boolean) AppUtils.getPref(getActivity(), "player_data", "list_is_order", false)).booleanValue();

        int storedIndex = (Integer) AppUtils.getPref(getActivity(), "player_data", "last_play", 0);
        // A stored index past the list end is ignored, so 7 with 5 items leaves currentIndex at 0.
        if (storedIndex < this.adapter.getItemCount()) {
            currentIndex = storedIndex;
        }

        uiListener.setLoopMode(loopMode);
        uiListener.setListOrder(listInOrder);

        // Created after loading so the first table can be built around the restored track, with
        // shuffleCursor left at 0.
        shuffleOrder = new ArrayList();
        if (listInOrder && playlist.size() > 0) {
            reshuffle(playlist, currentIndex);
        }

        resumePending = true;

        // Both receivers last as long as the view; onDestroyView unregisters them.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(playReceiver = new PlaybackEventReceiver(this), new IntentFilter("AUDIO_PLAYER_EVENT"));
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(playingReceiver = new ProgressReceiver(this), new IntentFilter("AUDIO_PLAYER_PLAYING"));

        return currentFragment;
    }


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public final void setUiListener(PlaylistCallback listener) {
        this.uiListener = listener;
    }

    public final void setPlayService(AudioPlayService playService) {
        this.playService = playService;
    }

    final void saveState() {
        AppUtils.putPref(getActivity(), "player_data", "loop_way", loopMode);
        AppUtils.putPref(getActivity(), "player_data", "list_is_order", listInOrder);
        AppUtils.putPref(getActivity(), "player_data", "last_play", currentIndex);
    }

    /**
     * Loads playlist[targetIndex] into the service and shows its title, unless the list is empty
     * or the target is already current and forceReset is false. playNow chooses between starting
     * and loading paused; shuffleList rebuilds the shuffle table with the target first.
     * targetIndex must be a valid playlist index.
     */
    final void playTrack(int targetIndex, boolean playNow, boolean shuffleList, boolean forceReset) {
        // 检查目标是否变更
        boolean infoChange = forceReset || (targetIndex != currentIndex);
        // 检查列表为空
        if (infoChange && playlist.size() > 0) {
            SongInfo song = ((PlaylistEntry) playlist.get(targetIndex)).getSong();
            String title = song.getTitle(), artist = song.getArtist(), filePath = song.getPath();

            if (shuffleList) {
                reshuffle(playlist, targetIndex);
                shuffleCursor = 0;
            }

            Intent commandData = new Intent();
            commandData.putExtra("path", filePath);
            commandData.putExtra("title", title);
            commandData.putExtra("artist", artist);
            commandData.putExtra("albumId", song.getAlbumId());
            commandData.putExtra("duration", song.getDuration());
            // Every play command starts the track from position 0.
            commandData.putExtra("current", 0);

            commandData.putExtra("action", "play");
            commandData.putExtra("playNow", playNow);

            if (resumePending) {
                commandData.putExtra("abandon_audio_focus", true);
            }

            playService.handleCommand(commandData);
            uiListener.setTitle(title);
            // setArtist is given the album name.
            uiListener.setArtist(song.getAlbum());

            // 读取音频格式信息
            String path = song.getPath();

            MediaExtractor extractor = new MediaExtractor();
            try {
                // If the source fails to open, the error is only printed and the extractor has no
                // track, so an empty format is read below.
                extractor.setDataSource(path);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Only the first track's format is read; a new empty MediaFormat is used when the file
            // has no track.
            MediaFormat audioFormat = extractor.getTrackCount() > 0 ? extractor.getTrackFormat(0) : new MediaFormat();
            extractor.release();

            if (audioFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
                int bitrate = audioFormat.getInteger(MediaFormat.KEY_BIT_RATE);
            }

            if (audioFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                int samplerate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            }

            int channelCount = 0;
            if (audioFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                channelCount = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            }

            // The index changes only after the command is sent, then all three settings are saved.
            currentIndex = targetIndex;
            saveState();
        }
    }

    /**
     * Shuffles the table and swaps centerIndex to the front. The table is rebuilt as 0..n-1 only
     * when its size differs from the list's, so a same-sized table is reshuffled as it is; if
     * centerIndex is absent, no swap happens. Example: 4 tracks, center 2, shuffle gives
     * [3,0,2,1], swap gives [2,0,3,1].
     */
    final void reshuffle(List playlist, int centerIndex) {
        // 生成新的乱序表
        if (shuffleOrder.size() != playlist.size()) {
            // 列表长度已变更,重新建立列表
            shuffleOrder.clear();
            for (int i = 0; i < playlist.size(); i++) {
                shuffleOrder.add(i);
            }
        }

        // 打乱列表顺序
        Collections.shuffle(shuffleOrder);

        // 将不变的锚点提前到第一个
        for (int i = 0; i < shuffleOrder.size(); i++) {
            if ((int) shuffleOrder.get(i) == centerIndex) {
                Collections.swap(shuffleOrder, i, 0);
                break;
            }
        }
    }

    /**
     * Replaces each character that pinyin4j can read as Chinese with its first reading and copies
     * other characters, such as Latin letters and digits, unchanged.
     */
    static String toPinyin(String target) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < target.length(); i++) {
            char character = target.charAt(i);
            String[] pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(character);
            if (pinyin != null) {
                builder.append(pinyin[0]);
            } else {
                builder.append(character);
            }
        }
        return builder.toString();
    }

    /**
     * Fetches songs sorted with TrackNameComparator and inserts one entry per song at its sorted
     * index. Each entry's label is the first letter of the uppercased pinyin title and its
     * position is that letter's char code, so "hello" gives "H" and 72; an empty title gives ""
     * and -1.
     */
    public final void loadAudioFiles() {
        audioFiles = SongLibrary.getSortedSongs(getActivity(), new TrackNameComparator(this));

        for (int i = 0; i < audioFiles.size(); i++) {
            SongInfo song = (SongInfo) audioFiles.get(i);

            // 新增列表项 Add a new entry
            String pinyin = toPinyin(song.getTitle()).toUpperCase();
            PlaylistEntry entry = new PlaylistEntry(song);
            entry.setPosition(pinyin.length() > 0 ? (int) (pinyin.charAt(0)) : -1);
            entry.setLabel(pinyin.length() > 0 ? pinyin.charAt(0) + "" : "");

            this.adapter.insertItem(i, entry);
        }
    }

    public final void togglePlayback() {
        if (currentIndex >= 0) {
            Intent commandData = new Intent();

            // The playing flag is not changed here; PlaybackEventReceiver sets it on play, pause
            // and replay events.
            if (playing) {
                commandData.putExtra("action", "pause");
                commandData.putExtra("abandon_audio_focus", true);
            } else {
                commandData.putExtra("action", "replay");
            }

            playService.handleCommand(commandData);

        }

    }

    public final void playNext() {
        // Sends the request only; currentIndex is not touched here but by playTrack, which
        // PlaybackEventReceiver calls on a next_event.
        Intent commandData = new Intent();
        commandData.putExtra("action", "next");
        playService.handleCommand(commandData);
    }

    public final void playPrevious() {
        // Like playNext, the index moves later, on a previous_event.
        Intent commandData = new Intent();
        commandData.putExtra("action", "previous");
        playService.handleCommand(commandData);
    }

    public final void toggleListOrder() {
        Intent commandData = new Intent();
        commandData.putExtra("action", "list_shuffle");

        // The flag flips here and the UI shows it at once, but the shuffle table is rebuilt and
        // the setting saved by the list_order_event handler.
        listInOrder = !listInOrder;
        commandData.putExtra("list_is_order", listInOrder);

        playService.handleCommand(commandData);

        uiListener.setListOrder(listInOrder);
    }

    public final void toggleLoopMode() {
        Intent commandData = new Intent();
        commandData.putExtra("action", "loop_way");

        // 1 goes to 2 and any other value, 0 included, goes to 1, so toggling never reaches 0.
        if (loopMode == 1) {
            loopMode = 2;
        } else {
            int preLoop = loopMode;
            loopMode = 1;
        }

        commandData.putExtra("loop_way", loopMode);

        playService.handleCommand(commandData);

        uiListener.setLoopMode(loopMode);
    }

    public final boolean isPlaying() {
        return playing;
    }

    @Override
    public final void onDetach() {
        // Cleared so the fragment keeps no reference to the host after detaching.
        uiListener = null;
        super.onDetach();
    }

    @Override
    public final void onDestroyView() {
        // Removes the two receivers registered in onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(playReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(playingReceiver);
        super.onDestroyView();
    }


}
