package com.dorvira.alsong.broadcastreceiver.listener;

import com.dorvira.alsong.wrapper.MusicElement;

import java.util.List;

/**
 * The older player screen's hold on the player: the song and play state
 * (AlsongMusicPlayerSongChangedListener), the lyrics and their current line (LyricController) and
 * the playing position (AlsongService.getPlaybackListeners).
 */
public interface MusicPlayerSongListener {
    /** The playing position in ms. */
    void onVolumeChanged(int position);

    /** code 0 network failure, 1 time check, 2 the message; other codes are lyric states. */
    void onPlayError(int code, String message);

    void onSongChanged(MusicElement song);

    void onLyricLineChanged(MusicElement song, int line);

    /** The song has no synced lyric: its tag lyric text (null when none) and the lyric state. */
    void onTagLyricLoaded(MusicElement song, String text, int state);

    /** The synced lyric's lines (utils.LyricToken). */
    void onLyricsLoaded(MusicElement song, List lines);

    /** true while the player is paused. */
    void onLyricModeChanged(boolean paused);

    void onLyricLoading();

    void onLyricPrepare(MusicElement song);

    /** true to the next song, false to the previous one. */
    void onSeekToggle(boolean next);

    void onPlayStarted();
}
