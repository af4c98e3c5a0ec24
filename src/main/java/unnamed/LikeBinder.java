package unnamed;

import android.content.Context;
import android.widget.RemoteViews;

import com.dorvira.alsong.R;

/** The widget's like button: filled when the current song is liked; a tap toggles it. */
public final class LikeBinder {
    public static final LikeBinder INSTANCE = new LikeBinder();

    public void bind(Context context, RemoteViews remoteViews, int id, boolean isLiked, boolean isDark, Class widgetClass) {
        remoteViews.setImageViewResource(id, isLiked
                ? (isDark ? R.drawable.widget_like_on_white : R.drawable.widget_like_on_black)
                : (isDark ? R.drawable.widget_like_off_white : R.drawable.widget_like_off_black));
        remoteViews.setOnClickPendingIntent(id, WidgetPendingIntents.INSTANCE.toggleLikePendingIntent(context, widgetClass));
    }
}
