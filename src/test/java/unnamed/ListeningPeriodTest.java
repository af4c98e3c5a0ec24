/*
 * Puts two songs in the registered MediaProvider with play records in Realm, then sorts by
 * MOST_PLAYED twice. Under the default listening period the song played three times 20 days ago
 * leads. After the period is set to seven days, only the song played one day ago still counts, so
 * it leads. sortSongs reads the setting on each call, so the same song list sorts both ways.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.provider.MediaStore;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.common.LocalRealmItem;
import com.dorvira.alsong.common.Song;

import io.realm.kotlin.UpdatePolicy;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The settings' listening period (a week or a month) bounds the songs "most played" counts: those last played within it. */
@RunWith(AppTestRunner.class)
public class ListeningPeriodTest {

    @Test
    public void mostPlayedCountsThePlaysOfTheListeningPeriodOnly() {
        Application app = RuntimeEnvironment.getApplication();
        // One day in milliseconds: 24 × 3,600,000 = 86,400,000.
        long day = 24 * 3_600_000L;
        long now = System.currentTimeMillis();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        Robolectric.setupContentProvider(LibraryScanTest.MediaProvider.class, MediaStore.AUTHORITY);
        // each song's plays and last play, as the playback service counts them
        played(app, "Often", 3, now - 20 * day);
        played(app, "Lately", 1, now - day);
        // Called after both rows are inserted so the repository lists both songs.
        MediaLibrary.refresh();
        List<Song> songs = LocalSongRepository.Companion.getInstance().loadAllSongs();

        // The default period reaches back at least 20 days here, so "Often" leads with 3 plays
        // against 1.
        assertEquals("Often", SongSorter.instance.sortSongs(songs, 0, SongSortType.MOST_PLAYED).get(0).getDisplayName());
        // Seven days is 604,800,000 ms, and "Often", last played 20 days ago, falls outside it.
        Prefs.putLongPref(app, "listeningLogAliveTimeLong", 7 * day);
        assertEquals("Lately", SongSorter.instance.sortSongs(songs, 0, SongSortType.MOST_PLAYED).get(0).getDisplayName());
    }

    private static void played(Application app, String title, int count, long at) {
        ContentValues row = new ContentValues();
        // The path is never read, but each title gets its own _data value.
        row.put("_data", "/sdcard/" + title + ".mp3");
        row.put("title", title);
        row.put("is_music", 1);
        row.put("album", "Tones");
        row.put("album_id", 7);
        row.put("artist_id", 9);
        LocalRealmItem item = new LocalRealmItem();
        // The Realm item's id is the new row id taken from the returned URI's last segment, which
        // ties the play counts to that song.
        item.setId(app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row).getLastPathSegment());
        item.setPlayCount(count);
        item.setLastPlayed(at);
        // UpdatePolicy.ALL overwrites an object that has the same primary key instead of failing.
        RealmManager.INSTANCE.getRealm().writeBlocking(realm -> realm.copyToRealm(item, UpdatePolicy.ALL));
    }
}
