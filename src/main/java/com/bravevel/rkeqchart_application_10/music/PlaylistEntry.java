/*
 * Pairs a SongInfo with a group position and a header label. Until they are set, the label is null
 * and the position is 0. PlaylistAdapter compares the positions of neighbouring entries to decide
 * where headers go.
 */
package com.bravevel.rkeqchart_application_10.music;

public final class PlaylistEntry {
    private String label;
    private int position;
    private SongInfo song;

    public PlaylistEntry(SongInfo song) {
        this.song = song;
    }

    public final SongInfo getSong() {
        return this.song;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final int getPosition() {
        return this.position;
    }

    public final String getLabel() {
        return this.label;
    }
}
