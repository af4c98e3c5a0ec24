package unnamed;

import static org.junit.Assert.assertEquals;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.common.LocalSong;
import com.dorvira.alsong.common.Song;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The settings' listening period (a week or a month) bounds the plays that "most played" counts. */
@RunWith(AppTestRunner.class)
public class ListeningPeriodTest {

    @Test
    public void mostPlayedCountsThePlaysOfTheListeningPeriodOnly() {
        long day = 24 * 3_600_000L;
        long now = System.currentTimeMillis();
        Song often = song("1"), lately = song("2");
        HistoryStore.INSTANCE.saveSongs(List.of(often, often, often));
        HistoryStore.INSTANCE.restamp(now - 20 * day);
        HistoryStore.INSTANCE.saveSongs(List.of(lately));
        HistoryStore.INSTANCE.restamp(now - day);

        assertEquals("1", SongSorter.instance.sortSongs(List.of(lately, often), 0, SongSortType.MOST_PLAYED).get(0).getArtist());
        Prefs.putLongPref(RuntimeEnvironment.getApplication(), "listeningLogAliveTimeLong", 7 * day);
        assertEquals("2", SongSorter.instance.sortSongs(List.of(often, lately), 0, SongSortType.MOST_PLAYED).get(0).getArtist());
    }

    private static Song song(String id) {
        LocalSong song = new LocalSong();
        song.setArtist(id); // the song id (the repositories keep it in Song.artist)
        song.setDisplayName("Song " + id);
        return song;
    }
}
