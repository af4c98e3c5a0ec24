package com.dorvira.alsong.broadcastreceiver.callback;

import com.dorvira.alsong.wrapper.MusicElement;

/**
 * Told by AlsongSongChangedListener of the player's song and play state. The screens' other
 * names of the state call (onPlayStateChanged, onPlayingChanged) point at onStateChanged.
 */
public interface SongChangeCallback {
    /** song: the song now in the player, null when none is. */
    void onSongChanged(MusicElement song);

    default void onStateChanged(boolean playing) {
    }

    default void onLyricUpdated(int code, String message) {
    }

    default void onPositionChanged(int position) {
    }

    default void onPlaylistEvent(int event, String playlist) {
    }
}
