package com.bravevel.rkeqchart_application_10.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.bravevel.rkeqchart_application_10.music.SongInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own helpers: typed SharedPreferences access, the 16-bit CRC of a BLE frame, and the
 * scan of the device's audio files.
 */
public final class AppUtils {
    private static final String[] TEXT_COLUMNS = {"title", "title_key", "artist", "artist_key", "album",
            "album_key", "composer", "_data", "_display_name", "mime_type"};
    private static final String[] INT_COLUMNS = {"_id", "_size", "date_added", "duration", "artist_id",
            "album_id", "track", "year", "is_alarm", "is_ringtone", "is_music", "is_notification", "is_podcast"};

    /**
     * CRC-16 (polynomial 0x1021, start 0xFFFF) over the first len bytes of a frame.
     */
    public static int crc16(byte[] buf, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            // Each byte is folded into the high byte, so bits are processed most significant
            // first.
            crc ^= (buf[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                // crc is not masked inside the loop. Bits above 16 only move further up and never
                // reach bit 15 or the low bits, so the final mask is enough.
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        // With len 0, the start value 0xFFFF is returned.
        return crc & 0xFFFF;
    }

    /**
     * Stores value under key in the preferences file, by its type: Integer, Boolean, String or
     * Float.
     */
    public static void putPref(Context context, String file, String key, Object value) {
        // MODE_PRIVATE keeps the file readable by this app only.
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, Long included, goes through the String cast and throws
            // ClassCastException.
            editor.putString(key, (String) value);
        }
        // apply() updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Reads key from the preferences file as the type of def, or def when it is not stored.
     */
    public static Object getPref(Context context, String file, String key, Object def) {
        SharedPreferences prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (def instanceof Integer) {
            // If the key was stored with another type, the SharedPreferences getter throws
            // ClassCastException.
            return prefs.getInt(key, (Integer) def);
        } else if (def instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) def);
        } else if (def instanceof Float) {
            return prefs.getFloat(key, (Float) def);
        }
        // A null def also lands here, as a String read.
        return prefs.getString(key, (String) def);
    }

    /**
     * Every audio file of the media store, as SongInfo.
     */
    public static List<SongInfo> loadSongs(Context context) {
        List<SongInfo> songs = new ArrayList<>();
        // The null projection returns every column. A null cursor means the query could not run,
        // so the list is empty.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null);
        if (cursor == null) {
            return songs;
        }
        while (cursor.moveToNext()) {
            Bundle bundle = new Bundle();
            for (String column : TEXT_COLUMNS) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex returns -1 for a column this media store lacks; such keys are
                // left out of the Bundle.
                if (index >= 0) {
                    bundle.putString(column, cursor.getString(index));
                }
            }
            for (String column : INT_COLUMNS) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    bundle.putInt(column, cursor.getInt(index));
                }
            }
            songs.add(new SongInfo(bundle));
        }
        cursor.close();
        return songs;
    }
}
