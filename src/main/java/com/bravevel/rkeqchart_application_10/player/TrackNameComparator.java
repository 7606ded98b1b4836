/*
 * Orders SongInfo objects by their titles converted with toPinyin and compared ignoring case, so
 * Chinese titles sort among Latin ones by their readings.
 */
package com.bravevel.rkeqchart_application_10.player;

import java.util.Comparator;

import com.bravevel.rkeqchart_application_10.music.SongInfo;

final class TrackNameComparator implements Comparator {
    TrackNameComparator(PlaylistFragment playlist) {
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        return PlaylistFragment.toPinyin(((SongInfo) lhs).getTitle()).compareToIgnoreCase(PlaylistFragment.toPinyin(((SongInfo) rhs).getTitle()));
    }
}
