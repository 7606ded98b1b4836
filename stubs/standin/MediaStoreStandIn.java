package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the phone's media store, which Robolectric does not have: a provider of a few
 * audio rows whose files exist and which the media player and extractor can open.
 */
public final class MediaStoreStandIn extends ContentProvider {
    /** Title, artist, album, length in ms; one is a ringtone and one too short for music. */
    static final Object[][] SONGS = {
            {"Zebra", "Band Z", "Stripes", 200000, 1},
            {"北京", "歌手", "城市", 180000, 1},
            {"Apple", "Band A", "Fruit", 150000, 1},
            {"Canon", "Band C", "Classics", 240000, 1},
            {"Ring", "Phone", "Tones", 90000, 0},
            {"Beep", "Phone", "Tones", 20000, 1},
    };

    /** Makes the files and puts the provider in place of the media store. */
    public static void install(Context context) {
        File dir = dir();
        dir.mkdirs();
        for (int i = 0; i < SONGS.length; i++) {
            File file = new File(dir, i + ".mp3");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[64]);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            DataSource source = DataSource.toDataSource(file.getPath());
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((Integer) SONGS[i][3], 0));
            MediaFormat format = MediaFormat.createAudioFormat("audio/mpeg", 44100, 2);
            ShadowMediaExtractor.addTrack(source, format, new byte[16]);
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create(info);
    }

    /** One place for the files in every run of the JVM, as the app keeps its song list for the process. */
    private static File dir() {
        return new File(System.getProperty("java.io.tmpdir"), "media-store-stand-in");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Projection, selection and order are ignored: all six rows and eight columns always come
        // back, unlike the platform media store.
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "title", "artist", "album", "_data",
                "duration", "album_id", "is_music"});
        File dir = dir();
        for (int i = 0; i < SONGS.length; i++) {
            Object[] s = SONGS[i];
            cursor.addRow(new Object[] {i + 1, s[0], s[1], s[2], new File(dir, i + ".mp3").getPath(), s[3], i + 1, s[4]});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "audio/mpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored here; the platform media store adds the row.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
