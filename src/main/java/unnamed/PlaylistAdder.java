/*
 * Enqueues a list of songs, with an optional single item, on the player held by PlayerHolder. The
 * one-argument form passes null for the item.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.dorvira.alsong.common.Song;

import java.util.List;

public final class PlaylistAdder {

    public static final PlaylistAdder INSTANCE = new PlaylistAdder();

    // Default-argument entry point: bit 2 of the mask means the song was left out.
    public static void addSongs$default(PlaylistAdder adder, List list, Song song, int mask, Object marker) {
        adder.addSongs(list, (mask & 2) != 0 ? null : song);
    }

    public static void addSongs(List<Song> songs) {
        addSongs(songs, null);
    }

    public static void addSongs(List<Song> songs, Song item) {
        // A null list fails here, before the player is reached.
        Intrinsics.checkNotNullParameter(songs, "songs");
        PlayerHolder.INSTANCE.getPlayer().enqueue(songs, item);
    }
}
