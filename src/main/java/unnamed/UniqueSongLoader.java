/*
 * Picks up to a given number of songs from a list, keeping only the first song of each title that
 * the matcher accepts. fetchSongs creates two title sets shared by the whole stream and maps each
 * song, in order, through fetchSongsForSong. That step emits the song only if its title is new and
 * the matcher accepts it. The stream stops after count songs and collects them into a list. A
 * title's first verdict is remembered, so later songs with that title are always dropped.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Single;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.dorvira.alsong.common.Song;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class UniqueSongLoader {
   public static final UniqueSongLoader INSTANCE = new UniqueSongLoader();

   /**
    * fetchSongs with its default count of 4.
    */
   public static Single<List<Song>> fetchUniqueSongs(Context context, List songList) {
      return INSTANCE.fetchSongs(context, songList, 4L);
   }

   public static final Observable<Song> fetchSongsForSong(final Set rejectedTitles, final Set acceptedTitles, final Context context, Song item) {
      Intrinsics.checkNotNullParameter(item, "it");
      Observable<Song> observable = Observable.just(item);
      final Function1 isFirstMatch = (Function1<Song, Boolean>)(new Function1<Song, Boolean>() {
         @Override
         public Boolean invoke(Song song) {
            Intrinsics.checkNotNullParameter(song, "song");
            Set rejectTitleSongs = rejectedTitles;
            Set acceptTitleSongs = acceptedTitles;
            Context locContext = context;
            // A title already in either set is dropped without calling the matcher again. For
            // example, with A1, A2, B where A1 matches, A1 is kept, A2 is skipped, and B is kept
            // only if it matches.
            if (!rejectTitleSongs.contains(song.getTitle()) && !acceptTitleSongs.contains(song.getTitle())) {
               if (SongMatcher.INSTANCE.matches(locContext, song)) {
                  // Recording the title makes this song the only one with that title ever emitted.
                  acceptTitleSongs.add(song.getTitle());
                  return true;
               } else {
                  rejectTitleSongs.add(song.getTitle());
                  return false;
               }
            } else {
               return false;
            }
         }
      });
      return observable.filter(value -> testSong(isFirstMatch, value));
   }

   /**
    * Applies the same test as the predicate in fetchSongsForSong, as a plain static method.
    */
   public static final boolean isFirstMatchingTitle(Set rejectedTitles, Set acceptedTitles, Context context, Song song) {
      Intrinsics.checkNotNullParameter(song, "song");
      if (rejectedTitles.contains(song.getTitle()) || acceptedTitles.contains(song.getTitle())) {
         return false;
      } else if (!SongMatcher.INSTANCE.matches(context, song)) {
         rejectedTitles.add(song.getTitle());
         return false;
      } else {
         acceptedTitles.add(song.getTitle());
         return true;
      }
   }

   public static final boolean testSong(Function1 predicate, Object value) {
      Intrinsics.checkNotNullParameter(value, "p0");
      return ((Boolean)predicate.invoke(value)).booleanValue();
   }

   public final Single<List<Song>> fetchSongs(Context context, List songList, long count) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(songList, "songList");
      // The sets are created once per call and mutated as songs flow through the stream.
      Set rejectedTitles = new LinkedHashSet();
      Set acceptedTitles = new LinkedHashSet();
      Observable<Song> observable = Observable.fromIterable((Iterable<Song>) songList);
      final Function1 fetchForSong = (Function1<Song, Observable<Song>>)(new Function1<Song, Observable<Song>>() {
         @Override
         public Observable<Song> invoke(Song song) {
            return fetchSongsForSong(rejectedTitles, acceptedTitles, context, song);
         }
      });
      // concatMap keeps the list order and handles one song at a time, so the sets change in
      // sequence. take(count) ends the stream after count songs pass; for example, count 4 with
      // ten matching distinct titles yields the first four.
      Single<List<Song>> result = observable.concatMap(value -> mapSong(fetchForSong, value)).take(count).toList();
      Intrinsics.checkNotNullExpressionValue(result, "toList(...)");
      return result;
   }

   public static final Observable<Song> mapSong(Function1 mapper, Object value) {
      Intrinsics.checkNotNullParameter(value, "p0");
      return (Observable<Song>)mapper.invoke(value);
   }
}
