/*
 * Shows the USB folder and track list in a RecyclerView with a title, info text, back and refresh
 * buttons, as a child of MusicPlayerFragment. The constructor builds the item-click, item-touch
 * and button listeners around this fragment. The first two turn list events into onVolumeChanged
 * and onLoopModeChanged calls on callback. MusicPlayerFragment pushes entries, selection, title
 * and info text through the public methods. Methods that check playlistAdapter for null do nothing
 * before onCreateView, while setTrackInfo, setFolderTitle and scrollToItem need the view to exist.
 */
package com.bravevel.rkeqchart_application_10.player;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bravevel.rkeqchart_application_10.adapter.OnItemClickListener;
import com.bravevel.rkeqchart_application_10.adapter.OnPlaylistTouchListener;
import com.bravevel.rkeqchart_application_10.adapter.PlaylistAdapter;
import com.bravevel.rkeqchart_application_h810.R;

import java.util.ArrayList;

/**
 * 音乐播放器界面 -> USB播放列表界面
 */
public final class UsbPlayFragment extends android.support.v4.app.Fragment {

    /** 播放列表控件 */
    private RecyclerView playlistView;
    /** 播放列表 Adapter */
    private PlaylistAdapter playlistAdapter;
    /** 传给 Adapter 的第一个列表 */
    private ArrayList itemList;
    /** 传给 Adapter 的第二个列表 */
    private ArrayList folderList;

    /** 曲目信息文本 */
    private TextView trackInfoView;
    /** 返回上级按钮 */
    Button backButton;
    /** 刷新按钮 */
    Button refreshButton;
    /** 列表标题 */
    private TextView titleView;

    /**
     * Set by setPlaybackListener, where MusicPlayerFragment passes its PlaybackAdapter, and read
     * by PlaylistClickAdapter and PlaylistLongClickAdapter; it is null after onDetach.
     */
    ControlCallback callback;
    /** 项目点击监听器 */
    private OnItemClickListener itemClickListener;
    /** 项目触摸监听器 */
    private OnPlaylistTouchListener itemLongClickListener;
    /** 点击按钮监听器 */
    private View.OnClickListener buttonClickListener;

    /**
     * UsbPlayFragment 一般构造函数
     */
    public UsbPlayFragment() {
        // Built in the constructor so onCreateView and prepareAdapter can attach them; each holds
        // this fragment to reach callback.
        itemClickListener = new PlaylistClickAdapter(this);
        itemLongClickListener = new PlaylistLongClickAdapter(this);
        buttonClickListener = new ControlClickListener(this);
    }

    /**
     * 创建视图
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_usb_play, container, false);

        backButton = (Button) rootView.findViewById(R.id.btn_playlist_back);
        backButton.setOnClickListener(buttonClickListener);
        titleView = (TextView) rootView.findViewById(R.id.tv_playlist_title);
        titleView.setText(getResources().getString(R.string.folder_list));
        trackInfoView = (TextView) rootView.findViewById(R.id.tv_track_info);
        refreshButton = (Button) rootView.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(buttonClickListener);

        // New lists are made with each view and handed to PlaylistAdapter together with the
        // activity context.
        itemList = new ArrayList();
        folderList = new ArrayList();
        playlistView = (RecyclerView) rootView.findViewById(R.id.recyclerview_usb_play);
        playlistAdapter = new PlaylistAdapter(getActivity(), itemList, folderList);
        playlistView.setAdapter(playlistAdapter);

        prepareAdapter();

        return rootView;
    }

    /**
     * Uses playlistAdapter, so it has to run after the adapter is created and set.
     */
    private void prepareAdapter() {
        playlistView.setLayoutManager(new LinearLayoutManager(getActivity()));
        playlistView.setItemAnimator(new DefaultItemAnimator());

        // Orientation 1 is vertical, matching the LinearLayoutManager, so the divider is drawn
        // between rows.
        final DividerItemDecoration divider = new DividerItemDecoration(getActivity(), 1);
        divider.setDrawable(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.shape_playlist_divider));
        playlistView.addItemDecoration(divider);

        // The adapter reports item clicks and touches to the listener objects built in the
        // constructor.
        playlistAdapter.setOnItemClickListener(itemClickListener);
        playlistAdapter.setOnItemTouchListener(itemLongClickListener);
    }

    /**
     * 更新曲目信息
     */
    public final void updateTrackEntry(int index, int number, String name) {
        // The null check drops entries pushed before onCreateView has built the adapter.
        if (playlistAdapter != null) {
            playlistAdapter.insertItemWithId(index, number, name);
        }
    }

    /**
     * 更新播放列表条目
     */
    public final void updatePlaylistEntry(int index, String filePath) {
        if (playlistAdapter != null) {
            playlistAdapter.addItem(index, filePath);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置播放控制监听器
     */
    public final void setPlaybackListener(ControlCallback listener) {
        this.callback = listener;
    }

    /**
     * 设置曲目信息文本
     */
    public final void setTrackInfo(String folderName) {
        // No null check: trackInfoView exists only after onCreateView.
        trackInfoView.setText(folderName);
    }

    /**
     * 刷新播放列表数据
     */
    public final void refreshPlaylist() {
        if (playlistAdapter != null) {
            // Empties the adapter through clear; before onCreateView it does nothing.
            playlistAdapter.clear();
        }
    }

    /**
     * 设置列表显示模式和标题
     */
    public final void setFolderTitle(int itemCount, String title) {
        // itemCount receives MusicPlayerFragment's playState and becomes the adapter's display
        // mode; neither field is null-checked, so the view must exist.
        playlistAdapter.setDisplayMode(itemCount);
        titleView.setText(title);
    }

    /**
     * 清空播放列表
     */
    public final void clearPlaylist() {
        if (playlistAdapter != null) {
            // Guarded like refreshPlaylist, but calls the adapter's clearSelection.
            playlistAdapter.clearSelection();
        }
    }

    /**
     * 标记选中条目
     */
    public final void markItemSelected(int index) {
        if (playlistAdapter != null) {
            playlistAdapter.setSelectedIndex(index);
        }
    }

    /**
     * 滚动到指定条目
     */
    public final void scrollToItem(int index) {
        // Needs playlistView, which is set only in onCreateView.
        playlistView.scrollToPosition(index);
    }

    /**
     * 清除回调监听器
     */
    @Override
    public final void onDetach() {
        // Drops the listener reference while the fragment is detached.
        callback = null;

        super.onDetach();
    }

}
