/*
 * Song details copied from a Bundle whose keys are media column names. Only title, artist, album,
 * path, duration, album id and the music flag are kept, and the other values read are discarded.
 * The class is Serializable, so a SongInfo can be put into an intent or bundle as a whole.
 */
package com.bravevel.rkeqchart_application_10.music;

import android.os.Bundle;

import java.io.Serializable;

public final class SongInfo implements Serializable {
    private String album;
    private int albumId;
    private String artist;
    private int duration;
    private boolean music;
    private String path;
    private String title;

    public SongInfo(Bundle bundle) {
        boolean z = true;
        this.title = bundle.getString("title");
        bundle.getString("title_key");
        this.artist = bundle.getString("artist");
        bundle.getString("artist_key");
        this.album = bundle.getString("album");
        bundle.getString("album_key");
        bundle.getString("composer");
        this.path = bundle.getString("_data");
        bundle.getString("_display_name");
        bundle.getString("mime_type");
        bundle.getInt("_id");
        bundle.getInt("_size");
        bundle.getInt("date_added");
        // Missing keys read as null for strings and 0 for ints. A song with no duration therefore
        // gets 0, and SongLibrary drops it.
        this.duration = bundle.getInt("duration");
        bundle.getInt("artist_id");
        this.albumId = bundle.getInt("album_id");
        bundle.getInt("track");
        bundle.getInt("year");
        bundle.getInt("is_alarm");
        bundle.getInt("is_ringtone");
        // Only a value of exactly 1 counts as music. A missing key reads as 0 and gives false.
        if (bundle.getInt("is_music") != 1) {
            z = false;
        }
        this.music = z;
        bundle.getInt("is_alarm");
        bundle.getInt("is_notification");
        bundle.getInt("is_podcast");
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getArtist() {
        return this.artist;
    }

    public final String getAlbum() {
        return this.album;
    }

    public final String getPath() {
        return this.path;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final int getAlbumId() {
        return this.albumId;
    }

    public final boolean isMusic() {
        return this.music;
    }
}
