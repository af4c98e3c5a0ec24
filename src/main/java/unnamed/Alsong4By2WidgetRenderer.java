/*
 * Builds the 4x2 widget's RemoteViews on each call, with three lyric lines, a like button and a
 * playlist-empty notice. The skin preference chooses the layout and is passed to each
 * image-drawing helper, while the lyric helper gets its negation. All state comes from the
 * WidgetViewInfo snapshot, and the previous, next, option and logo taps get PendingIntents.
 */
package unnamed;

import android.content.Context;
import android.widget.RemoteViews;

import com.dorvira.alsong.R;
import com.dorvira.alsong.widget.Alsong4By2Widget3LineLyrics;

import java.util.Arrays;

/**
 * Builds the 4x2 three-line-lyrics widget's RemoteViews from its two saved preferences (skin 0 =
 * default layout, otherwise black; alpha of the background, 255 when unset) and the current
 * WidgetViewInfo.
 */
public final class Alsong4By2WidgetRenderer {
    public final Class widgetClass = Alsong4By2Widget3LineLyrics.class;
    /**
     * These keys differ from the 4x1 renderer's, so each widget keeps its own skin and alpha.
     */
    public final String alphaKey = "alphaValue4by23";
    public final String skinKey = "widgetSkin4By23";

    public final RemoteViews createViews(Context context, WidgetViewInfo widgetViewInfo) {
        // Any non-zero stored skin picks the black layout; with nothing stored the default layout
        // is used.
        boolean isDefaultSkin = Prefs.getIntPref(context, skinKey, 0) == 0;
        int alpha = Prefs.getIntPref(context, alphaKey, 255);
        RemoteViews views = new RemoteViews(context.getPackageName(),
                isDefaultSkin ? R.layout.alsong_4by2_widget_3line : R.layout.alsong_4by2_widget_3line_black);
        views.setInt(R.id.Alsong4By2Widget3LineBg, "setAlpha", alpha);
        SongTitleRenderer.INSTANCE.render(context, views, R.id.Alsong4By2Widget3LineTitle, widgetViewInfo.getSong(), widgetClass);
        // The flag passed is true when the snapshot has no current song.
        RemoteViewVisibility.INSTANCE.setVisibility(context, views, R.id.Alsong4By2Widget3LinePlaylistEmpty, widgetViewInfo.getSong() == null);
        AlbumArtRenderer.INSTANCE.render(context, views, R.id.Alsong4By2Widget3LineAlbum, widgetViewInfo.getAlbumArt(), isDefaultSkin);
        WidgetViewUpdater.INSTANCE.updatePlayButton(context, views, R.id.Alsong4By2Widget3LinePlayPauseButton, widgetViewInfo.isPlaying(), isDefaultSkin, widgetClass);
        ShuffleBinder.INSTANCE.bind(context, views, R.id.Alsong4By2Widget3LineShuffleButton, widgetViewInfo.isShuffleOn(), isDefaultSkin, widgetClass);
        RepeatBinder.INSTANCE.bind(context, views, R.id.Alsong4By2Widget3LineRepeatButton, widgetViewInfo.getRepeatMode(), isDefaultSkin, widgetClass);
        LikeBinder.INSTANCE.bind(context, views, R.id.Alsong4By2Widget3LineLikeButton, widgetViewInfo.isLiked(), isDefaultSkin, widgetClass);
        // The lyric helper gets !isDefaultSkin, the reverse of the flag the other helpers receive,
        // with the line ids in the order Lyric1, Lyric2, Lyric3.
        LyricRemoteViewsUpdater.instance.setLyricLines(context, views, Arrays.asList(R.id.Alsong4By2Widget3LineLyric1,
                R.id.Alsong4By2Widget3LineLyric2, R.id.Alsong4By2Widget3LineLyric3), widgetViewInfo.getLyrics(), !isDefaultSkin, widgetClass);
        WidgetPendingIntents intents = WidgetPendingIntents.INSTANCE;
        views.setOnClickPendingIntent(R.id.Alsong4By2Widget3LinePrevButton, intents.prevPendingIntent(context, widgetClass));
        views.setOnClickPendingIntent(R.id.Alsong4By2Widget3LineNextButton, intents.nextPendingIntent(context, widgetClass));
        views.setOnClickPendingIntent(R.id.Alsong4By2Widget3LineLogo, intents.getPlayerPendingIntent(context));
        views.setOnClickPendingIntent(R.id.Alsong4By2Widget3LineOption, intents.optionPendingIntent(context, widgetClass));
        return views;
    }
}
