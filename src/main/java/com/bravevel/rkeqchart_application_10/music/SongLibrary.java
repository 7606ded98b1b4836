/*
 * Loads the device's songs once per process and keeps those marked as music that last more than
 * 40000 ms. A song of exactly 40000 ms is dropped. Callers get sorted copies. The cache is never
 * refreshed, so songs added later are not seen until the process restarts.
 */
package com.bravevel.rkeqchart_application_10.music;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.bravevel.rkeqchart_application_10.util.AppUtils;

public final class SongLibrary {
    private static volatile List songs = null;
    private static Object lock = new Object();

    private static List loadSongs(Context context) {
        if (songs == null) {
            synchronized (lock) {
                if (songs == null) {
                    // Filled before it is published, so no other thread sees it half loaded.
                    List loaded = new ArrayList();
                    for (SongInfo song : AppUtils.loadSongs(context)) {
                        if (song.isMusic() && song.getDuration() > 40000) {
                            loaded.add(song);
                        }
                    }
                    songs = loaded;
                }
            }
        }
        return Collections.unmodifiableList(songs);
    }

    public static List getSortedSongs(Context ctx, Comparator cmp) {
        // Sorting a copy leaves the shared cache in its load order.
        List copy = new ArrayList(loadSongs(ctx));
        Collections.sort(copy, cmp);
        return copy;
    }
}
