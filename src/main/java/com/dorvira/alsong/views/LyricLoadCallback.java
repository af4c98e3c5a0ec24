package com.dorvira.alsong.views;

import com.dorvira.alsong.utils.LyricLoadListener;
import com.dorvira.alsong.wrapper.MusicElement;

/** The loaded lyric becomes the window's; a song without one clears the lines. */
class LyricLoadCallback implements LyricLoadListener {
    private final OverlayView view;

    LyricLoadCallback(OverlayView view) {
        this.view = view;
    }

    @Override
    public void onLyricLoaded(MusicElement item, LyricTimeline lyrics) {
        if (lyrics == null) {
            view.clearLyrics();
            return;
        }
        view.currentLyric = lyrics;
        view.updateLineButtons();
    }
}
