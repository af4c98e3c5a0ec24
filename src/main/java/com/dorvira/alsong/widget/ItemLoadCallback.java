/*
 * Takes the 4x2 widget's newly loaded lyric, resets the widget's static token list and shown
 * index, sets the refresh task's status, and posts the task at once so the new lines appear
 * without waiting for a tick.
 */
package com.dorvira.alsong.widget;

import com.dorvira.alsong.utils.LyricLoadListener;
import com.dorvira.alsong.views.LyricTimeline;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

/** The 4x2 widget's song lyric, loaded: its lines (none when the song has no lyric) and a refresh. */
final class ItemLoadCallback implements LyricLoadListener {
    final Alsong4By2Widget widget;

    ItemLoadCallback(Alsong4By2Widget widget) {
        this.widget = widget;
    }

    @Override
    public void onLyricLoaded(MusicElement item, LyricTimeline lyrics) {
        // A null timeline becomes an empty list in place of null. The list is raw and is cast to
        // LyricToken when read.
        Alsong4By2Widget.lyricTokens = lyrics == null ? new ArrayList() : new ArrayList(lyrics.getTokens());
        Alsong4By2Widget.currentLyricIndex = -1;
        // A null timeline or no tokens gives -1 (no-lyric text). Anything else gives 0 (timed
        // lines).
        Alsong4By2Widget.refreshTask.status = lyrics == null || Alsong4By2Widget.lyricTokens.isEmpty() ? -1 : 0;
        // Removes a queued run, so posting does not leave two loops.
        widget.handler.removeCallbacks(Alsong4By2Widget.refreshTask);
        widget.refreshScheduled = true;
        widget.handler.post(Alsong4By2Widget.refreshTask);
    }
}
