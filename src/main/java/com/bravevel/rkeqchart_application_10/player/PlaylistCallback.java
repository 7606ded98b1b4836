/*
 * UI hooks the playlist fragment calls: progress arrives in whole seconds, the track position is
 * 1-based, and setArtist receives the album name.
 */
package com.bravevel.rkeqchart_application_10.player;

public interface PlaylistCallback {

    void setLoopMode(int mode);

    void updateProgress(int current, int total);

    void setTitle(String title);

    void setPlaying(boolean isPlaying);

    void setTrackPosition(int index, int total);

    void setArtist(String artist);

    void setListOrder(boolean isOrder);

}
