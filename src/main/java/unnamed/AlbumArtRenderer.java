package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.dorvira.alsong.R;

/**
 * Shows the song's album art in a widget; without one, the skin's default art. Tapping it opens
 * the player.
 */
public final class AlbumArtRenderer {
    public static final AlbumArtRenderer INSTANCE = new AlbumArtRenderer();

    public void render(Context context, RemoteViews remoteViews, int id, Bitmap albumArt, boolean isDark) {
        if (albumArt != null) {
            remoteViews.setImageViewBitmap(id, albumArt);
        } else {
            remoteViews.setImageViewResource(id, isDark ? R.drawable.widget_album_default_white : R.drawable.widget_album_default_black);
        }
        remoteViews.setOnClickPendingIntent(id, WidgetPendingIntents.INSTANCE.getPlayerPendingIntent(context));
    }
}
