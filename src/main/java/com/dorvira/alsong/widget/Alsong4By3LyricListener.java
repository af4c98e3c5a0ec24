/*
 * Takes the 4x3 widget's newly loaded lyric and resets the widget's static lyric state: the token
 * list, the shown index and the runnable's state. It then restarts the lyric runnable at once, so
 * the new lines or the no-lyric text show without waiting for the next tick.
 */
package com.dorvira.alsong.widget;

import com.dorvira.alsong.utils.LyricLoadListener;
import com.dorvira.alsong.utils.LyricToken;
import com.dorvira.alsong.views.LyricTimeline;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

/** The 4x3 widget's song lyric, loaded: its lines (none when the song has no lyric) and a refresh. */
final class Alsong4By3LyricListener implements LyricLoadListener {
    final Alsong4By3Widget widget;

    Alsong4By3LyricListener(Alsong4By3Widget widget) {
        this.widget = widget;
    }

    @Override
    public void onLyricLoaded(MusicElement item, LyricTimeline lyrics) {
        // A null timeline becomes an empty list, so the runnable never meets a null list after a
        // load.
        Alsong4By3Widget.lyricTokens = lyrics == null ? new ArrayList<LyricToken>() : new ArrayList<LyricToken>(lyrics.getTokens());
        // At -1, the next run sees any found index as a change and redraws.
        Alsong4By3Widget.currentLyricIndex = -1;
        Alsong4By3Widget.lyricSyncRunnable.position = Alsong4By3Widget.lyricTokens.isEmpty() ? -1 : 0;
        // Drops a pending run first, so only one delayed loop is left queued.
        widget.handler.removeCallbacks(Alsong4By3Widget.lyricSyncRunnable);
        widget.syncScheduled = true;
        widget.handler.post(Alsong4By3Widget.lyricSyncRunnable);
    }
}
