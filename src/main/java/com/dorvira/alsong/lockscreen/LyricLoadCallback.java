package com.dorvira.alsong.lockscreen;

import com.dorvira.alsong.utils.LyricLoadListener;
import com.dorvira.alsong.views.LyricTimeline;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

/** The lock screen's song lyric, loaded: its lines (none when the song has none), then the lines at the position. */
final class LyricLoadCallback implements LyricLoadListener {
    final AlbumArtOfLockScreenActivity activity;

    LyricLoadCallback(AlbumArtOfLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLyricLoaded(MusicElement item, LyricTimeline lyrics) {
        AlbumArtOfLockScreenActivity.lyricLines = lyrics == null ? new ArrayList() : new ArrayList(lyrics.getTokens());
        AlbumArtOfLockScreenActivity.currentLyricIndex = -1;
        activity.lyricTicker.lastLineIndex = -2;
        if (!activity.lyricUpdateCancelled) {
            activity.handler.removeCallbacks(activity.lyricTicker);
            activity.handler.post(activity.lyricTicker);
        }
    }
}
