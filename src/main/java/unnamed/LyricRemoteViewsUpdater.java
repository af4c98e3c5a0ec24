/*
 * Fills a list of RemoteViews text views from a five-line lyric snapshot. A null snapshot blanks
 * every view. An error snapshot with no second lyric is reduced to its first line in the middle
 * slot. Otherwise each view index gets its line, a black or white color that is dimmed for lines
 * not yet started, and a click intent for the player.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.dorvira.alsong.lyric.Lyric5Lines;

import java.util.Iterator;
import java.util.List;

public final class LyricRemoteViewsUpdater {
    public static final LyricRemoteViewsUpdater instance = new LyricRemoteViewsUpdater();

    public final void clearLyricViews(RemoteViews remoteViews, List lyricViewIds) {
        for (Number number : (List<Number>) lyricViewIds) {
            int intValue = number.intValue();
            remoteViews.setTextViewText(intValue, "");
        }
    }

    public void setLyricLines(Context context, RemoteViews remoteViews, List lyricViewIds, Lyric5Lines lyric5Lines, boolean blackText, Class classId) {
        Lyric5Lines displayLines;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(remoteViews, "remoteViews");
        Intrinsics.checkNotNullParameter(lyricViewIds, "lyricViewIds");
        Intrinsics.checkNotNullParameter(classId, "classId");
        if (lyric5Lines == null) {
            clearLyricViews(remoteViews, lyricViewIds);
            return;
        }
        if (lyric5Lines.getHasError() && TextUtils.isEmpty(lyric5Lines.getSecondLyric())) {
            // Show only the first line, in the middle row.
            int middle = lyricViewIds.size() / 2;
            Lyric5Lines.LineInfo[] lineInfoArr = new Lyric5Lines.LineInfo[5];
            for (int i = 0; i < 5; i++) {
                lineInfoArr[i] = i == middle ? lyric5Lines.getFirstLine() : new Lyric5Lines.LineInfo(null, 0L, 0L);
            }
            // The error code and play time carry over, so the rebuilt snapshot reports the same
            // state as the original.
            displayLines = new Lyric5Lines(lyric5Lines.getErrorCode(), lyric5Lines.getCurrentPlayTime(), lineInfoArr);
        } else {
            displayLines = lyric5Lines;
        }
        Iterator it = lyricViewIds.iterator();
        int index = 0;
        while (it.hasNext()) {
            int alpha = 255;
            int nextIndex = index + 1;
            int intValue = ((Number) it.next()).intValue();
            remoteViews.setTextViewText(intValue, displayLines.getLyric(index));
            if (blackText) {
                if (!displayLines.isLineStarted(index)) {
                    // Alpha 127 is about half opacity and marks lines for which isLineStarted is
                    // false; started lines keep full 255.
                    alpha = 127;
                }
                remoteViews.setTextColor(intValue, Color.argb(alpha, 0, 0, 0));
            } else {
                if (!displayLines.isLineStarted(index)) {
                    alpha = 127;
                }
                remoteViews.setTextColor(intValue, Color.argb(alpha, 255, 255, 255));
            }
            // Every lyric view gets the same player intent, so tapping any line opens the same
            // target.
            remoteViews.setOnClickPendingIntent(intValue, WidgetPendingIntents.INSTANCE.getPlayerPendingIntent(context));
            index = nextIndex;
        }
    }
}
