package unnamed;

import io.reactivex.Observable;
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
    * Kotlin default-argument bridge. Bit 4 of mask marks the third argument as omitted, and it
    * then becomes 4.
    */
   public static SingleObservable fetchSongs$default(UniqueSongLoader loader, Context context, List songList, long extraCount, int mask, Object marker) {
      if ((mask & 4) != 0) {
         extraCount = 4L;
      }

      return loader.fetchSongs(context, songList, extraCount);
   }

   /**
    * The sets are shared by every song of one fetchSongs call, so each title reaches SongMatcher
    * at most once. For titles A, A, B where only A matches, the results are true, false, false.
    * The sets are unsynchronized, so calls must not overlap.
    */
   public static final ResultCallback3 fetchSongsForSong(final Set rejectedTitles, final Set acceptedTitles, final Context context, Song item) {
      Intrinsics.i(item, "it");
      Observable observable = Observable.l(item);
      final Function1 isFirstMatch = (Function1<Song, Boolean>)(new Function1<Song, Boolean>() {
         @Override
         public Boolean invoke(Song song) {
            Intrinsics.i(song, "song");
            Set rejectTitleSongs = rejectedTitles;
            Set acceptTitleSongs = acceptedTitles;
            Context locContext = context;
            if (!rejectTitleSongs.contains(song.getTitle()) && !acceptTitleSongs.contains(song.getTitle())) {
               if (SongMatcher.INSTANCE.matches(locContext, song)) {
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
      return observable.i(value -> testSong(isFirstMatch, value));
   }

   /**
    * Same rule as the predicate in fetchSongsForSong. Keep the two in step.
    */
   public static final boolean fetchSongsForSong$lambda$1$lambda$0(Set rejectedTitles, Set acceptedTitles, Context context, Song song) {
      Intrinsics.i(song, "song");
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

   /**
    * The predicate must return a non-null Boolean, or unboxing throws.
    */
   public static final boolean testSong(Function1 predicate, Object value) {
      Intrinsics.i(value, "p0");
      return ((Boolean)predicate.invoke(value)).booleanValue();
   }

   public final SingleObservable fetchSongs(Context context, List songList, long count) {
      Intrinsics.i(context, "context");
      Intrinsics.i(songList, "songList");
      // New sets on each call, so titles seen in an earlier fetch do not affect this one.
      Set rejectedTitles = new LinkedHashSet();
      Set acceptedTitles = new LinkedHashSet();
      Observable observable = Observable.k((Iterable) songList);
      final Function1 fetchSongsForAllSongs = (Function1<Song, ResultCallback3>)(new Function1<Song, ResultCallback3>() {
         @Override
         public ResultCallback3 invoke(Song song) {
            return fetchSongsForSong(rejectedTitles, acceptedTitles, context, song);
         }
      });
      SingleObservable result = observable.e(value -> fetchSongs$lambda$4$lambda$3(fetchSongsForAllSongs, value)).t(count).u();
      Intrinsics.h(result, "toList(...)");
      return result;
   }

   public static final ResultCallback3 fetchSongs$lambda$4$lambda$3(Function1 mapper, Object value) {
      Intrinsics.i(value, "p0");
      return (ResultCallback3)mapper.invoke(value);
   }
}
