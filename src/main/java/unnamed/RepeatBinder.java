/*
 * Sets the widget's repeat button: it picks a light or dark icon from the repeat mode and attaches
 * the tap intent that changes the mode.
 */
package unnamed;

import android.content.Context;
import android.widget.RemoteViews;

import com.dorvira.alsong.R;

/** The widget's repeat button: repeatMode is RepeatType's ordinal (None, One, All); a tap cycles it. */
public final class RepeatBinder {
    /**
     * There is one shared instance, and the binder keeps no state between calls.
     */
    public static final RepeatBinder INSTANCE = new RepeatBinder();

    public void bind(Context context, RemoteViews remoteViews, int id, int repeatMode, boolean isDark, Class widgetClass) {
        int icon;
        // repeatMode indexes RepeatType.values() directly, so a value outside 0 to 2 throws. For
        // example, repeatMode 1 with isDark true gives widget_repeat_one_white, and 0 falls to the
        // default branch with a none icon.
        switch (RepeatType.values()[repeatMode]) {
            case All:
                icon = isDark ? R.drawable.widget_repeat_all_white : R.drawable.widget_repeat_all_black;
                break;
            case One:
                icon = isDark ? R.drawable.widget_repeat_one_white : R.drawable.widget_repeat_one_black;
                break;
            default:
                icon = isDark ? R.drawable.widget_repeat_none_white : R.drawable.widget_repeat_none_black;
                break;
        }
        remoteViews.setImageViewResource(id, icon);
        // The click intent is set again on every bind, together with the icon.
        remoteViews.setOnClickPendingIntent(id, WidgetPendingIntents.INSTANCE.changeRepeatModePendingIntent(context, widgetClass));
    }
}
