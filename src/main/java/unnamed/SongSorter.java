/*
 * Orders a list of songs for one of four sort modes, and maps a sort setting to such a mode.
 * sortSongs always builds a new list. TITLE and RECENTLY_ADDED copy the input and sort the copy.
 * RECENTLY_PLAYED and MOST_PLAYED index the input songs in a map keyed by the int parsed from
 * getArtist, walk a list from PlayStats.INSTANCE to pull matching songs out in that list's order,
 * then append the leftover songs sorted with TitleComparator. Each TitleComparator forwards its
 * profile number to DelayProfile.applyProfile when constructed, before sortWith runs.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.dorvira.alsong.common.LocalSong;
import com.dorvira.alsong.common.Song;

import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SongSorter {
   public static final SongSorter instance = new SongSorter();

   /**
    * songs and sortType must be non-null, or checkNotNullParameter throws, and the input list is
    * only read. currentProfile is used only to construct each TitleComparator.
    */
   public final List<Song> sortSongs(List<Song> songs, int currentProfile, SongSortType sortType) {
      Intrinsics.checkNotNullParameter(songs, "songs");
      Intrinsics.checkNotNullParameter(sortType, "sortType");
      List sortedSongs = new ArrayList();
      switch (sortType) {
         case TITLE: {
            sortedSongs.addAll(songs);
            CollectionsKt.sortWith(sortedSongs, new TitleComparator(currentProfile));
            return sortedSongs;
         }
         case RECENTLY_ADDED: {
            sortedSongs.addAll(songs);
            CollectionsKt.sortWith(sortedSongs, new SongSorter.RecentlyAddedComparator());
            return sortedSongs;
         }
         case RECENTLY_PLAYED: {
            // Songs played come first, the last played first, the rest follow sorted by title.
            List recentlyPlayed = PlayStats.INSTANCE.getStats().getRecentlyPlayed();
            List recentlyPlayedMatchedSongs = new ArrayList();
            // Each song is keyed by Integer.parseInt(getArtist()), so a value that is not a
            // decimal int throws NumberFormatException. The map is linked, so leftovers keep input
            // order until the title sort. When two songs share a key, the later one replaces the
            // earlier, leaving one song per key. Example: A(key 3), B(key 3), C(key 7) leave the
            // map as {3=B, 7=C}.
            Map songsHm = new LinkedHashMap();
            Iterable<Song> songsIterable = songs;
            Collection songPairs = new ArrayList(CollectionsKt.collectionSizeOrDefault(songsIterable, 10));
            for (Song song : songsIterable) {
               songPairs.add(TuplesKt.to(Integer.parseInt(song.getArtist()), song));
            }
            MapsKt.putAll(songsHm, songPairs);

            int size = ((Collection) recentlyPlayed).size();
            for (int ix = 0; ix < size; ++ix) {
               // The song added is the entry's own instance (the library's), not the matching one
               // from songs. Removing the key makes a later entry with the same key get skipped.
               Song song = ((PlayStats.SongEntry) recentlyPlayed.get(ix)).getSong();
               if (songsHm.containsKey(Integer.valueOf(song.getArtist()))) {
                  songsHm.remove(Integer.valueOf(song.getArtist()));
                  recentlyPlayedMatchedSongs.add(song);
               }
            }

            List recentlyPlayedUnmatchedSongs = new ArrayList();
            recentlyPlayedUnmatchedSongs.addAll(songsHm.values());
            CollectionsKt.sortWith(recentlyPlayedUnmatchedSongs, new TitleComparator(currentProfile));
            // Example: input keys {1, 2, 3} and recentlyPlayed keys [3, 9, 1] give matched [3, 1],
            // with 9 dropped because it is not in the map. The leftover [2] is title-sorted, so
            // the result is [3, 1, 2].
            sortedSongs.addAll(recentlyPlayedMatchedSongs);
            sortedSongs.addAll(recentlyPlayedUnmatchedSongs);
            return sortedSongs;
         }
         case MOST_PLAYED: {
            // Songs found in the play counts come first in count order, the rest follow sorted by title.
            List mostPlayed = PlayStats.INSTANCE.getStats().getMostPlayed();
            // Same keying as RECENTLY_PLAYED, with the same parse and duplicate-key behaviour;
            // only the source list differs.
            Map songsHm = new LinkedHashMap();
            Iterable<Song> songsIterable = songs;
            Collection songPairs = new ArrayList(CollectionsKt.collectionSizeOrDefault(songsIterable, 10));
            for (Song song : songsIterable) {
               songPairs.add(TuplesKt.to(Integer.parseInt(song.getArtist()), song));
            }
            MapsKt.putAll(songsHm, songPairs);
            List mostPlayedMatchedSongs = new ArrayList();

            int size = ((Collection) mostPlayed).size();
            for (int ix = 0; ix < size; ++ix) {
               Song song = ((PlayStats.SongEntry) mostPlayed.get(ix)).getSong();
               if (songsHm.containsKey(Integer.valueOf(song.getArtist()))) {
                  songsHm.remove(Integer.valueOf(song.getArtist()));
                  mostPlayedMatchedSongs.add(song);
               }
            }

            List mostPlayedUnmatchedSongs = new ArrayList();
            mostPlayedUnmatchedSongs.addAll(songsHm.values());
            CollectionsKt.sortWith(mostPlayedUnmatchedSongs, new TitleComparator(currentProfile));
            sortedSongs.addAll(mostPlayedMatchedSongs);
            sortedSongs.addAll(mostPlayedUnmatchedSongs);
            return sortedSongs;
         }
         // Reached only by a SongSortType constant not handled above, and throws
         // NoWhenBranchMatchedException.
         default:
            throw new NoWhenBranchMatchedException();
      }
   }

   /**
    * Returns null for CUSTOM_ORDER, meaning no sort mode applies. Callers must handle null before
    * calling sortSongs, which rejects a null sortType.
    */
   public final SongSortType toSortType(SongSorting songSorting) {
      Intrinsics.checkNotNullParameter(songSorting, "songSorting");
      SongSortType sortType;
      switch (songSorting) {
         case CUSTOM_ORDER:
            sortType = null;
            break;
         case TITLE:
            sortType = SongSortType.TITLE;
            break;
         case RECENTLY_ADDED:
            sortType = SongSortType.RECENTLY_ADDED;
            break;
         case RECENTLY_PLAYED:
            sortType = SongSortType.RECENTLY_PLAYED;
            break;
         case MOST_PLAYED:
            sortType = SongSortType.MOST_PLAYED;
            break;
         default:
            throw new NoWhenBranchMatchedException();
      }

      return sortType;
   }

   /**
    * Orders songs by getLastPlayed, largest first. Comparing the long difference against zero,
    * rather than casting it to int, keeps very large gaps from wrapping to the wrong sign.
    */
   public static final class RecentlyAddedComparator implements Comparator {
      public int compare(Song lsong, Song rsong) {
         Intrinsics.checkNotNullParameter(lsong, "lsong");
         Intrinsics.checkNotNullParameter(rsong, "rsong");
         // Example: lsong = 5 and rsong = 9 give difference = 4 and a result of 1, so lsong sorts
         // after rsong.
         long difference = rsong.getLastPlayed() - lsong.getLastPlayed();
         int result;
         if (difference == 0L) {
            result = 0;
         } else if (difference > 0L) {
            result = 1;
         } else {
            result = -1;
         }

         return result;
      }

      @Override
      public int compare(Object o1, Object o2) {
         return this.compare((Song)o1, (Song)o2);
      }
   }

   /**
    * Null elements sort last, then songs whose display name is null; otherwise the names go to
    * KoreanNameComparator's compare. Elements are cast to LocalSong. Example: [null, X("b"),
    * Y(null name)] sorts to [X, Y, null].
    */
   public static final class TitleComparator extends KoreanNameComparator {
      @Override
      public int compare(Object o1, Object o2) {
         if (o1 == null && o2 == null) {
            return 0;
         } else if (o1 == null) {
            return 1;
         } else if (o2 == null) {
            return -1;
         } else {
            String name1 = ((LocalSong)o1).getDisplayName();
            String name2 = ((LocalSong)o2).getDisplayName();
            if (name1 == null && name2 == null) {
               return 0;
            } else if (name1 == null) {
               return 1;
            } else {
               return name2 == null ? -1 : super.compare(name1, name2);
            }
         }
      }

      /**
       * Calls DelayProfile.applyProfile with the profile number right after the base constructor,
       * once per comparator created.
       */
      public TitleComparator(int currentProfile) {
         super();
         DelayProfile.applyProfile(currentProfile);
      }
   }
}
