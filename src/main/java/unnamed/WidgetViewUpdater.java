/*
 * Stateless singleton that sets a widget's play/pause button. Both the icon and the click action
 * follow isPlaying: while playing, the button shows pause and sends the pause intent, and
 * otherwise it shows play and sends play. isDark chooses the white or the black icon variant.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.widget.RemoteViews;

import com.dorvira.alsong.R;

public final class WidgetViewUpdater {
    public static final WidgetViewUpdater INSTANCE = new WidgetViewUpdater();

    public void updatePlayButton(
            Context context,
            RemoteViews remoteViews,
            int id,
            boolean isPlaying,
            boolean isDark,
            Class classId
    ) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(remoteViews, "remoteViews");
        Intrinsics.checkNotNullParameter(classId, "classId");

        // For example, isPlaying true and isDark false pick the black pause selector, and the next
        // step attaches the pause intent for classId.
        remoteViews.setImageViewResource(id, isPlaying
                ? (isDark ? R.drawable.widget_pause_white_selector : R.drawable.widget_pause_black_selector)
                : (isDark ? R.drawable.widget_play_white_selector : R.drawable.widget_play_black_selector)
        );

        remoteViews.setOnClickPendingIntent(id, isPlaying
                ? WidgetPendingIntents.INSTANCE.pausePendingIntent(context, classId)
                : WidgetPendingIntents.INSTANCE.playPendingIntent(context, classId)
        );
    }
}
