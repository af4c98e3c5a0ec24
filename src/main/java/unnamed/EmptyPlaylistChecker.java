/*
 * Returns true when PlayerManager has no current song, and in that case also shows the
 * empty-playlist toast through the application context.
 */
package unnamed;

import com.dorvira.alsong.R;

public final class EmptyPlaylistChecker {
    public static final EmptyPlaylistChecker INSTANCE = new EmptyPlaylistChecker();

    public static final boolean checkEmptyPlaylist() {
        boolean isEmpty = PlayerManager.INSTANCE.getCurrentSong() == null;
        if (isEmpty) {
            ToastUtils.show(AppContextProvider.getContext(), R.string.notice_empty_playlist_for_play);
        }
        return isEmpty;
    }
}
