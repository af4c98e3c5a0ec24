/*
 * Shared validator that checks songs and song ids through LikeRepository's liked status, requiring
 * non-null input.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.dorvira.alsong.common.Song;

public final class SongValidator {
   public static final SongValidator instance = new SongValidator();

   public final boolean isValidSong(Song song) {
      Intrinsics.checkNotNullParameter(song, "song");
      // The result is whether the repository reports the song's artist value as liked.
      return LikeRepository.INSTANCE.isLiked(song.getArtist());
   }

   public final boolean isValidSongId(String songId) {
      Intrinsics.checkNotNullParameter(songId, "songId");
      // The id is passed to the repository unchanged.
      return LikeRepository.INSTANCE.isLiked(songId);
   }
}
