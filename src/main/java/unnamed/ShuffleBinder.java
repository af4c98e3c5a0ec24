/*
 * Picks one of four shuffle icons from the shuffle setting and the widget theme, then points a tap
 * on the same view at the intent that changes shuffle mode for widgetClass.
 */
package unnamed;

import android.content.Context;
import android.widget.RemoteViews;

import com.dorvira.alsong.R;

/** The widget's shuffle button: its icon shows the setting, a tap changes it. */
public final class ShuffleBinder {
    public static final ShuffleBinder INSTANCE = new ShuffleBinder();

    public void bind(Context context, RemoteViews remoteViews, int id, boolean isShuffleOn, boolean isDark, Class widgetClass) {
        // isDark selects the white icons and otherwise the black ones; for example, shuffle on
        // with a dark widget gives widget_shuffle_on_white.
        remoteViews.setImageViewResource(id, isShuffleOn
                ? (isDark ? R.drawable.widget_shuffle_on_white : R.drawable.widget_shuffle_on_black)
                : (isDark ? R.drawable.widget_shuffle_off_white : R.drawable.widget_shuffle_off_black));
        remoteViews.setOnClickPendingIntent(id, WidgetPendingIntents.INSTANCE.changeShuffleModePendingIntent(context, widgetClass));
    }
}
