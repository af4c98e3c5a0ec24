/*
 * Draws the 4x2 widget's two lyric rows from static state that the widget and ItemLoadCallback
 * set. Each run either shows the line at the service's playing position and the next line, or the
 * loading or no-lyric text. It pushes changes to the widget ids for the stored component. The task
 * queues itself again every 500 ms only while a lyric is loaded and playback is not paused.
 * refreshScheduled tells the widget whether a run is pending.
 */
package com.dorvira.alsong.widget;

import com.dorvira.alsong.R;
import com.dorvira.alsong.service.AlsongService;
import com.dorvira.alsong.service.ServiceBinder;
import com.dorvira.alsong.utils.LyricToken;

/**
 * The 4x2 widget's lyric lines while a song plays: the line at the playing position and the next
 * one, read twice a second. status -2 while the lyric loads, -1 when the song has none, 0 loaded.
 */
final class RefreshTask implements Runnable {
    final Alsong4By2Widget widget;
    int status = -2;

    RefreshTask(Alsong4By2Widget widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        // The run is no longer pending, so the flag is cleared before any early return.
        widget.refreshScheduled = false;
        // The manager is not checked here. A null manager only skips the push further down, while
        // the view texts are still set.
        if (Alsong4By2Widget.widgetContext == null || Alsong4By2Widget.remoteViews == null) {
            return;
        }
        ServiceBinder ps = widget.getPlaybackService(Alsong4By2Widget.widgetContext);
        if (ps == null) {
            return;
        }
        boolean changed = false;
        // The timed path needs status 0. Statuses -2 and -1 take the else branch.
        if (status == 0 && Alsong4By2Widget.lyricTokens != null) {
            int index = Alsong4By2Widget.findLyricIndex(ps.service.getCurrentPosition());
            // Views are rebuilt only when the line changes, so repeated ticks inside one line push
            // nothing.
            if (index != Alsong4By2Widget.currentLyricIndex) {
                Alsong4By2Widget.currentLyricIndex = index;
                int size = Alsong4By2Widget.lyricTokens.size();
                // Example with 4 tokens: index -1 gives current "" and next token 0. Index 3 gives
                // token 3 and "", since 4 is not below the size.
                String current = index >= 0 ? ((LyricToken) Alsong4By2Widget.lyricTokens.get(index)).getValue(0) : "";
                String next = index + 1 < size ? ((LyricToken) Alsong4By2Widget.lyricTokens.get(index + 1)).getValue(0) : "";
                Alsong4By2Widget.remoteViews.setTextViewText(R.id.Alsong4By2WidgetSyncLyric, current);
                Alsong4By2Widget.remoteViews.setTextViewText(R.id.Alsong4By2WidgetLyric, next);
                changed = true;
            }
        } else {
            Alsong4By2Widget.remoteViews.setTextViewText(R.id.Alsong4By2WidgetSyncLyric, "");
            Alsong4By2Widget.remoteViews.setTextViewText(R.id.Alsong4By2WidgetLyric,
                    Alsong4By2Widget.widgetContext.getString(status == -2 ? R.string.lyric_load_text : R.string.no_lyric_textview_top));
            changed = true;
        }
        if (changed && Alsong4By2Widget.appWidgetManager != null) {
            // The ids come from the stored componentName, so every placed 4x2 widget gets the same
            // views.
            int[] ids = Alsong4By2Widget.appWidgetManager.getAppWidgetIds(Alsong4By2Widget.componentName);
            for (int id : ids) {
                Alsong4By2Widget.appWidgetManager.updateAppWidget(id, Alsong4By2Widget.remoteViews);
            }
        }
        // A pause or a missing lyric ends the loop until something posts the task again.
        if (status == 0 && !AlsongService.isPaused(ps.service)) {
            widget.refreshScheduled = true;
            widget.handler.postDelayed(this, 500L);
        }
    }
}
