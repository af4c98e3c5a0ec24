/*
 * Takes the three-line widget's newly loaded lyric and resets its static tokens and shown index.
 * It sets the runnable's lyricState and queues the runnable on the widget's lyricHandler straight
 * away, so the rows are redrawn for the new song without waiting for a tick.
 */
package com.dorvira.alsong.widget;

import com.dorvira.alsong.utils.LyricLoadListener;
import com.dorvira.alsong.utils.LyricToken;
import com.dorvira.alsong.views.LyricTimeline;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

/** The three-line widget's song lyric, loaded: its lines (none when the song has no lyric) and a refresh. */
final class ItemLoadedCallback implements LyricLoadListener {
    final Alsong4By3Widget3LineLyrics widget;

    ItemLoadedCallback(Alsong4By3Widget3LineLyrics widget) {
        this.widget = widget;
    }

    @Override
    public void onLyricLoaded(MusicElement item, LyricTimeline lyrics) {
        // A null timeline becomes an empty list, so the runnable never reads a null list after a
        // load.
        Alsong4By3Widget3LineLyrics.lyricTokens = lyrics == null ? new ArrayList<LyricToken>() : new ArrayList<LyricToken>(lyrics.getTokens());
        // At -1, the next run treats any found index as new and redraws all three rows.
        Alsong4By3Widget3LineLyrics.lyricIndex = -1;
        // An empty list gives -1, and the rows show the no-lyric text. Otherwise 0, the timed
        // path.
        Alsong4By3Widget3LineLyrics.lyricRefreshRunnable.lyricState = Alsong4By3Widget3LineLyrics.lyricTokens.isEmpty() ? -1 : 0;
        // Removes any queued run before posting, so at most one loop stays scheduled.
        widget.lyricHandler.removeCallbacks(Alsong4By3Widget3LineLyrics.lyricRefreshRunnable);
        widget.isLyricRunnableApplied = true;
        widget.lyricHandler.post(Alsong4By3Widget3LineLyrics.lyricRefreshRunnable);
    }
}
