package com.dorvira.alsong.views;

import com.dorvira.alsong.lyric.LyricDbHelper;

/** Keeps a lyric fetched for a song in the lyric cache, under the song file's key. */
final class CacheLyricRunnable implements Runnable {
    final LyricViewer viewer;
    final String key;
    final String trackId;
    final String lyric;

    CacheLyricRunnable(LyricViewer viewer, String key, String trackId, String lyric) {
        this.viewer = viewer;
        this.key = key;
        this.trackId = trackId;
        this.lyric = lyric;
    }

    @Override
    public void run() {
        LyricDbHelper.Companion.getInstance().replaceLyric(key, lyric, -1, null, null);
    }
}
