/*
 * Adds a song to the like list, posts lyric-state events and records the like, with optional
 * toasts for the outcome.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.dorvira.alsong.R;
import com.dorvira.alsong.common.Song;

public final class LikeSongHelper {
    public static final LikeSongHelper instance = new LikeSongHelper();

    public static boolean addToLikeList$default(LikeSongHelper likeSongHelper, Song song, boolean z, int i, Object obj) {
        // Bit 2 of the mask marks z as omitted, so z defaults to true and a toast is shown.
        if ((i & 2) != 0) {
            z = true;
        }
        return likeSongHelper.addToLikeList(song, z);
    }

    public final boolean addToLikeList(Song song, boolean z) {
        Intrinsics.checkNotNullParameter(song, "song");
        Context context = AppContextProvider.getContext();
        // Returns false, with no events or statistics, when LikeRepository does not add the song;
        // returns true after a successful add.
        if (LikeRepository.INSTANCE.addLike(song)) {
            EventBus.getDefault().post(LyricState.Hidden.INSTANCE);
            LikeStatistics.instance.recordLike();
            NowPlayingQueue nowPlayingQueue = PlayerManager.INSTANCE.getNowPlayingQueue();
            // A second event, Idle, follows only when the song's getArtist value equals the
            // queue's current id.
            if (nowPlayingQueue != null && Intrinsics.areEqual(song.getArtist(), nowPlayingQueue.getCurrentId())) {
                EventBus.getDefault().post(LyricState.Idle.INSTANCE);
            }
            if (z) {
                ToastUtils.show(context, R.string.notice_like_like);
            }
            return true;
        }
        if (z) {
            ToastUtils.show(context, R.string.notice_not_include_likelist);
        }
        return false;
    }
}
