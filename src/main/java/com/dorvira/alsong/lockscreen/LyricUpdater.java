package com.dorvira.alsong.lockscreen;

/** Brings the lyric lines up to the playing position at once (the ticker then follows playback). */
final class LyricUpdater implements Runnable {
    final AlbumArtOfLockScreenActivity activity;

    LyricUpdater(AlbumArtOfLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.removeCallbacks(activity.lyricTicker);
        activity.lyricTicker.lastLineIndex = -2;
        activity.lyricTicker.run();
    }
}
