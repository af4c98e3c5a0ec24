/*
 * Draws the 4x3 widget's two lyric rows from static state that the widget and
 * Alsong4By3LyricListener fill in. Each run either shows the line at the service's playing
 * position and the line after it, or shows the loading or no-lyric text. It then pushes the views
 * to every 4x3 widget id. The runnable queues itself again only while a lyric is loaded and
 * playback is not paused. syncScheduled tells the widget whether a run is queued.
 */
package com.dorvira.alsong.widget;

import com.dorvira.alsong.R;
import com.dorvira.alsong.service.AlsongService;
import com.dorvira.alsong.service.ServiceBinder;

/**
 * The 4x3 widget's lyric lines while a song plays: the line at the playing position and the next
 * one, read twice a second. position -2 while the lyric loads, -1 when the song has none, 0
 * loaded.
 */
final class Alsong4By3LyricRunnable implements Runnable {
    final Alsong4By3Widget widget;
    int position = -2;

    Alsong4By3LyricRunnable(Alsong4By3Widget widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        // This run is no longer pending, so the flag drops before any early return.
        widget.syncScheduled = false;
        // Without the context, views and manager that the widget stores, there is nothing to draw
        // into. The run ends and is not queued again.
        if (Alsong4By3Widget.lastContext == null || Alsong4By3Widget.views == null || Alsong4By3Widget.lastManager == null) {
            return;
        }
        ServiceBinder binder = widget.getServiceBinder(Alsong4By3Widget.lastContext);
        if (binder == null) {
            return;
        }
        boolean changed = false;
        // The timed path runs only in state 0. States -2 and -1 take the else branch.
        if (position == 0 && Alsong4By3Widget.lyricTokens != null) {
            int index = Alsong4By3Widget.findLyricIndex(binder.service.getCurrentPosition());
            // Views are rebuilt and pushed only when the line changes, so most ticks within one
            // line do no work.
            if (index != Alsong4By3Widget.currentLyricIndex) {
                Alsong4By3Widget.currentLyricIndex = index;
                int size = Alsong4By3Widget.lyricTokens.size();
                Alsong4By3Widget.views.setTextViewText(R.id.Alsong4By3WidgetSyncLyric,
                        index >= 0 ? Alsong4By3Widget.lyricTokens.get(index).getValue(0) : "");
                // Next line example with 5 tokens: at index -1 (before the first line), the sync
                // row is "" and this row is token 0. At index 4, the sync row is token 4 and this
                // row is "" because 5 is not below the size.
                Alsong4By3Widget.views.setTextViewText(R.id.Alsong4By3WidgetLyric,
                        index + 1 < size ? Alsong4By3Widget.lyricTokens.get(index + 1).getValue(0) : "");
                changed = true;
            }
        } else {
            Alsong4By3Widget.views.setTextViewText(R.id.Alsong4By3WidgetSyncLyric, "");
            Alsong4By3Widget.views.setTextViewText(R.id.Alsong4By3WidgetLyric,
                    Alsong4By3Widget.lastContext.getString(position == -2 ? R.string.lyric_load_text : R.string.no_lyric_textview_top));
            changed = true;
        }
        if (changed) {
            // Every placed instance of this widget class gets the same views, so all of them show
            // the same lyric.
            int[] ids = Alsong4By3Widget.lastManager.getAppWidgetIds(
                    new android.content.ComponentName(Alsong4By3Widget.lastContext, Alsong4By3Widget.class));
            for (int id : ids) {
                Alsong4By3Widget.lastManager.updateAppWidget(id, Alsong4By3Widget.views);
            }
        }
        // When paused or when there is no lyric, the loop stops here. It only starts again when
        // something posts the runnable anew, such as a lyric load.
        if (position == 0 && !AlsongService.isPaused(binder.service)) {
            widget.syncScheduled = true;
            widget.handler.postDelayed(this, 500L);
        }
    }
}
