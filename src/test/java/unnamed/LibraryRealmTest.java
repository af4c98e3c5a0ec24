package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.dorvira.alsong.common.LocalSong;
import com.dorvira.alsong.common.Song;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The library's Realm stores: my albums keep their songs (a song put into an album comes back with
 * the fields it had, in the order it was put, and follows the album when it is renamed), and the
 * search screen keeps recent searches newest first until one or all are deleted.
 * Realm Kotlin's JVM native library exists for x86-64 Linux only, so elsewhere these tests are skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryRealmTest {
    private static boolean opened;

    @Before
    public void openRealm() throws Exception {
        String arch = System.getProperty("os.arch");
        Assume.assumeTrue("Realm Kotlin runs on x86-64 only", "amd64".equals(arch) || "x86_64".equals(arch));
        if (!opened) {
            // Realm on the JVM puts default.realm in the working directory.
            System.setProperty("user.dir", Files.createTempDirectory("realm").toString());
            RealmManager.INSTANCE.init();
            opened = true;
        }
    }

    private static LocalSong song(String id, String title, String artist, String album, long duration) {
        LocalSong s = new LocalSong();
        // The library stores _id in artist, the title in displayName, the artist in album and the
        // album in composer (LocalSongRepository.readSong).
        s.setArtist(id);
        s.setDisplayName(title);
        s.setAlbum(artist);
        s.setComposer(album);
        s.setFilePath("/music/" + title + ".mp3");
        s.setMediaId(duration);
        return s;
    }

    @Test
    public void songsPutIntoAnAlbumComeBackInOrderWithTheirFields() {
        AlbumRepository.INSTANCE.replaceAlbum("drive", Arrays.asList(
                song("7", "Night", "Kim", "Roads", 180000L),
                song("3", "Day", "Lee", "Sun", 200000L)));

        List<Song> songs = AlbumRepository.INSTANCE.getAlbumSongIds("drive");

        assertEquals(2, songs.size());
        Song first = songs.get(0);
        assertEquals("7", first.getArtist());
        assertEquals("Night", first.getDisplayName());
        assertEquals("Kim", first.getAlbum());
        assertEquals("Roads", first.getComposer());
        assertEquals("/music/Night.mp3", first.getFilePath());
        assertEquals(180000L, first.getMediaId());
        assertEquals("3", songs.get(1).getArtist());
    }

    @Test
    public void renamedAlbumKeepsItsSongsAndRemovedSongsLeaveIt() {
        AlbumRepository.INSTANCE.replaceAlbum("old", Arrays.asList(
                song("1", "A", "X", "P", 1000L), song("2", "B", "Y", "Q", 2000L)));

        AlbumRepository.INSTANCE.renameAlbumSongs("old", "new");
        AlbumRepository.INSTANCE.deleteAlbumDetail("new", Collections.singletonList(song("1", "A", "X", "P", 1000L)));

        assertEquals(0, AlbumRepository.INSTANCE.getAlbumSongIds("old").size());
        List<Song> left = AlbumRepository.INSTANCE.getAlbumSongIds("new");
        assertEquals(1, left.size());
        assertEquals("B", left.get(0).getDisplayName());
    }

    @Test
    public void recentSearchesAreNewestFirstAndLeaveOneByOneOrAllAtOnce() {
        SearchRecentRepository.INSTANCE.deleteAll();
        SearchRecentRepository.INSTANCE.addRecentSearch(new SearchKey("kim", 100L));
        SearchRecentRepository.INSTANCE.addRecentSearch(new SearchKey("lee", 300L));
        SearchRecentRepository.INSTANCE.addRecentSearch(new SearchKey("park", 200L));

        assertEquals(Arrays.asList(new SearchKey("lee", 300L), new SearchKey("park", 200L), new SearchKey("kim", 100L)),
                SearchRecentRepository.INSTANCE.getRecentSearches());

        assertEquals(true, SearchRecentRepository.INSTANCE.deleteByDate(200L));
        assertEquals(false, SearchRecentRepository.INSTANCE.deleteByDate(200L));
        assertEquals(Arrays.asList(new SearchKey("lee", 300L), new SearchKey("kim", 100L)),
                SearchRecentRepository.INSTANCE.getRecentSearches());

        assertEquals(true, SearchRecentRepository.INSTANCE.deleteAll());
        assertEquals(0, SearchRecentRepository.INSTANCE.getRecentSearches().size());
    }
}
