/*
 * Draws the three-line widget's lyric rows from static state that the widget and
 * ItemLoadedCallback fill. Each run reads the service's playing position, finds the matching line
 * and fills three rows with it and the two lines after it. Otherwise it puts the loading or
 * no-lyric text in the middle row. Any change is pushed to every instance of the widget class. The
 * runnable queues itself again every 500 ms only while a lyric is loaded and playback is not
 * paused. isLyricRunnableApplied tells the widget whether a run is pending.
 */
package com.dorvira.alsong.widget;

import com.dorvira.alsong.R;
import com.dorvira.alsong.service.AlsongService;
import com.dorvira.alsong.service.ServiceBinder;

/**
 * The three-line widget's lyric while a song plays: the line at the playing position and the two
 * after it, read twice a second. lyricState -2 while the lyric loads, -1 when the song has none,
 * 0 loaded.
 */
final class LyricRefreshRunnable implements Runnable {
    final Alsong4By3Widget3LineLyrics widget;
    int lyricState = -2;

    LyricRefreshRunnable(Alsong4By3Widget3LineLyrics widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        // The run is no longer pending, so the flag is cleared before any early return.
        widget.isLyricRunnableApplied = false;
        // Without the stored context, views and manager, the run ends and is not queued again.
        if (Alsong4By3Widget3LineLyrics.widgetContext == null || Alsong4By3Widget3LineLyrics.remoteViews == null
                || Alsong4By3Widget3LineLyrics.appWidgetManager == null) {
            return;
        }
        // The binder is read from the application object, so the widget's context must belong to
        // this app's AlsongAndroid application.
        ServiceBinder asb = ((com.dorvira.alsong.AlsongAndroid) Alsong4By3Widget3LineLyrics.widgetContext.getApplicationContext()).serviceBinder;
        if (asb == null) {
            return;
        }
        boolean changed = false;
        // The timed path needs state 0. States -2 and -1 use the else branch.
        if (lyricState == 0 && Alsong4By3Widget3LineLyrics.lyricTokens != null) {
            int index = Alsong4By3Widget3LineLyrics.findLyricIndex(asb.service.getCurrentPosition());
            // Redrawing only on a changed index keeps ticks within one line from pushing views.
            if (index != Alsong4By3Widget3LineLyrics.lyricIndex) {
                Alsong4By3Widget3LineLyrics.lyricIndex = index;
                int[] rows = {R.id.Alsong4By3Widget3LineLyric1, R.id.Alsong4By3Widget3LineLyric2, R.id.Alsong4By3Widget3LineLyric3};
                for (int i = 0; i < rows.length; i++) {
                    // Example with 5 tokens: index -1 gives rows "", token 0, token 1. Index 3
                    // gives token 3, token 4, "". Out-of-range lines become "" through the bounds
                    // check.
                    int line = index + i;
                    String text = line >= 0 && line < Alsong4By3Widget3LineLyrics.lyricTokens.size()
                            ? Alsong4By3Widget3LineLyrics.lyricTokens.get(line).getValue(0) : "";
                    Alsong4By3Widget3LineLyrics.remoteViews.setTextViewText(rows[i], text);
                }
                changed = true;
            }
        } else {
            // The message sits in the middle row, and the outer rows are blanked.
            Alsong4By3Widget3LineLyrics.remoteViews.setTextViewText(R.id.Alsong4By3Widget3LineLyric1, "");
            Alsong4By3Widget3LineLyrics.remoteViews.setTextViewText(R.id.Alsong4By3Widget3LineLyric2,
                    Alsong4By3Widget3LineLyrics.widgetContext.getString(lyricState == -2 ? R.string.lyric_load_text : R.string.no_lyric_textview_top));
            Alsong4By3Widget3LineLyrics.remoteViews.setTextViewText(R.id.Alsong4By3Widget3LineLyric3, "");
            changed = true;
        }
        if (changed) {
            // All placed widgets of this class receive the same views.
            int[] ids = Alsong4By3Widget3LineLyrics.appWidgetManager.getAppWidgetIds(
                    new android.content.ComponentName(Alsong4By3Widget3LineLyrics.widgetContext, Alsong4By3Widget3LineLyrics.class));
            for (int id : ids) {
                Alsong4By3Widget3LineLyrics.appWidgetManager.updateAppWidget(id, Alsong4By3Widget3LineLyrics.remoteViews);
            }
        }
        // A pause or a missing lyric ends the loop until something posts the runnable again.
        if (lyricState == 0 && !AlsongService.isPaused(asb.service)) {
            widget.isLyricRunnableApplied = true;
            widget.lyricHandler.postDelayed(this, 500L);
        }
    }
}
