package com.dorvira.alsong.lockscreen;

import com.dorvira.alsong.utils.LyricToken;

/**
 * Shows the lyric line at the playing position and the two after it, when the line changes; it
 * runs again twice a second while the song plays.
 */
final class LyricTicker implements Runnable {
    final AlbumArtOfLockScreenActivity activity;
    int lastLineIndex = -2;

    LyricTicker(AlbumArtOfLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.lyricUpdateCancelled || activity.app == null) {
            return;
        }
        int index = AlbumArtOfLockScreenActivity.findLyricIndex(activity.app.getCurrentPosition());
        if (index != lastLineIndex) {
            lastLineIndex = index;
            AlbumArtOfLockScreenActivity.currentLyricIndex = index;
            activity.lyricView1.setText(line(index));
            activity.lyricView2.setText(line(index + 1));
            activity.lyricView3.setText(line(index + 2));
        }
        if (!activity.app.isPaused()) {
            activity.handler.postDelayed(this, 500L);
        }
    }

    private static String line(int index) {
        java.util.List lines = AlbumArtOfLockScreenActivity.lyricLines;
        return lines != null && index >= 0 && index < lines.size() ? ((LyricToken) lines.get(index)).getValue(0) : "";
    }
}
