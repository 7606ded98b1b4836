package com.bravevel.rkeqchart_application_10.player;

/**
 * 播放控制事件监听器
 */
public interface PlayerCallback {

    /**
     * 源选择事件
     */
    void onSourceSelected(int playMode);

    /**
     * 音量变化事件
     */
    void onVolumeChanged(int volumeLevel);

    /**
     * USB项目选择事件
     */
    void onUsbItemSelected(int position);

    /**
     * USB播放请求事件
     */
    void onUsbPlayRequested();

    /**
     * USB停止事件
     */
    void onUsbStop();

    /**
     * USB文件夹打开事件
     */
    void onUsbFolderOpened(int direction);

    /**
     * 播放控制事件（0/1：播放按钮选中/取消，3：上一首，4：下一首，5：重复）
     */
    void onPlaybackControl(int command);
}
