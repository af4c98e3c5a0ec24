package unnamed;

import android.content.Context;
import android.widget.RemoteViews;

import com.dorvira.alsong.R;
import com.dorvira.alsong.common.Song;

/**
 * Writes the current song's title and artist into a widget's title view; with no song it shows
 * that the list is empty. Tapping the title opens the player.
 */
public final class SongTitleRenderer {
    public static final SongTitleRenderer INSTANCE = new SongTitleRenderer();

    public void render(Context context, RemoteViews remoteViews, int id, Song song, Class widgetClass) {
        String text;
        if (song == null) {
            text = context.getString(R.string.widget_playlist_empty);
        } else if (song.getAlbum() == null || song.getAlbum().isEmpty()) {
            text = song.getDisplayName();
        } else {
            text = song.getDisplayName() + " - " + song.getAlbum();
        }
        remoteViews.setTextViewText(id, text);
        remoteViews.setOnClickPendingIntent(id, WidgetPendingIntents.INSTANCE.getPlayerPendingIntent(context));
    }
}
