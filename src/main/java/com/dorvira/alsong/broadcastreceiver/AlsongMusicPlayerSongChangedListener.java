package com.dorvira.alsong.broadcastreceiver;

import android.content.Context;

import com.dorvira.alsong.broadcastreceiver.callback.SongChangeCallback;
import com.dorvira.alsong.broadcastreceiver.listener.MusicPlayerSongListener;
import com.dorvira.alsong.wrapper.MusicElement;

/**
 * The player's events (AlsongSongChangedListener) as the older player screen hears them: a song
 * change, and play and pause as the start of playback and the paused state.
 */
public class AlsongMusicPlayerSongChangedListener extends AlsongSongChangedListener {
    public AlsongMusicPlayerSongChangedListener(final MusicPlayerSongListener listener, Context context) {
        super(context, new SongChangeCallback() {
            @Override
            public void onSongChanged(MusicElement song) {
                listener.onSongChanged(song);
            }

            @Override
            public void onStateChanged(boolean playing) {
                if (playing) {
                    listener.onPlayStarted();
                }
                listener.onLyricModeChanged(!playing);
            }
        });
    }
}
