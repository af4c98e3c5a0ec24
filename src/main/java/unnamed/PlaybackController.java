/*
 * Static entry points that hand a song list to the shared player. The overloads default
 * resetPlaylist to false and startIndex to 0.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PlaybackController {
    public static final PlaybackController INSTANCE = new PlaybackController();

    public static void playSongs(List songs) {
        playSongs(songs, false, 0);
    }

    public static void playSongs(List songs, boolean resetPlaylist) {
        playSongs(songs, resetPlaylist, 0);
    }

    public static void playSongs(List songs, boolean resetPlaylist, int startIndex) {
        Intrinsics.checkNotNullParameter(songs, "songs");
        PlayerHolder.INSTANCE.getPlayer().play(songs, resetPlaylist, startIndex);
    }

    // Applies the default start index when bit 4 of the mask is set.
    public static void playSongs$default(PlaybackController controller, List songs, boolean resetPlaylist, int startIndex, int mask, Object marker) {
        // Bit 4 of the mask marks startIndex as omitted. For example, mask 4 with startIndex 7
        // plays from 0, while mask 0 keeps 7. Other bits are not checked, so resetPlaylist is
        // always used as given.
        if ((mask & 4) != 0) {
            startIndex = 0;
        }
        controller.playSongs(songs, resetPlaylist, startIndex);
    }
}
