/*
 * Builds a new RemoteViews for the 4x1 home-screen widget on each call. The saved skin picks one
 * of two layouts, and the same flag goes to each helper that draws art or toggle buttons so their
 * images match. Song, art, play state, shuffle and repeat come from the WidgetViewInfo snapshot.
 * The previous, next, option and logo taps are wired to PendingIntents.
 */
package unnamed;

import android.content.Context;
import android.widget.RemoteViews;

import com.dorvira.alsong.R;
import com.dorvira.alsong.widget.Alsong4By1Widget;

/**
 * Builds the 4x1 widget's RemoteViews from its two saved preferences (skin 0 = default layout,
 * otherwise black; alpha of the background, 255 when unset) and the current WidgetViewInfo.
 */
public final class Alsong4By1WidgetRenderer {
    /**
     * Passed to every helper and PendingIntent builder that takes a widget class, so each is built
     * for this provider.
     */
    public final Class widgetClass = Alsong4By1Widget.class;
    public final String alphaKey = "alphaValue4by1";
    public final String skinKey = "widgetSkin4By1";

    public final RemoteViews createViews(Context context, WidgetViewInfo widgetViewInfo) {
        // Any stored value other than 0 selects the black layout.
        boolean isDefaultSkin = Prefs.getIntPref(context, skinKey, 0) == 0;
        int alpha = Prefs.getIntPref(context, alphaKey, 255);
        RemoteViews views = new RemoteViews(context.getPackageName(),
                isDefaultSkin ? R.layout.alsong_4by1_widget : R.layout.alsong_4by1_widget_black);
        // The stored int is applied as it is through the view's setAlpha method, called by name as
        // RemoteViews requires.
        views.setInt(R.id.Alsong4By1WidgetBg, "setAlpha", alpha);
        SongTitleRenderer.INSTANCE.render(context, views, R.id.Alsong4By1WidgetTitle, widgetViewInfo.getSong(), widgetClass);
        AlbumArtRenderer.INSTANCE.render(context, views, R.id.Alsong4By1WidgetAlbum, widgetViewInfo.getAlbumArt(), isDefaultSkin);
        WidgetViewUpdater.INSTANCE.updatePlayButton(context, views, R.id.Alsong4By1WidgetPlayPauseButton, widgetViewInfo.isPlaying(), isDefaultSkin, widgetClass);
        ShuffleBinder.INSTANCE.bind(context, views, R.id.Alsong4By1WidgetShuffleButton, widgetViewInfo.isShuffleOn(), isDefaultSkin, widgetClass);
        RepeatBinder.INSTANCE.bind(context, views, R.id.Alsong4By1WidgetRepeatButton, widgetViewInfo.getRepeatMode(), isDefaultSkin, widgetClass);
        WidgetPendingIntents intents = WidgetPendingIntents.INSTANCE;
        views.setOnClickPendingIntent(R.id.Alsong4By1WidgetPrevButton, intents.prevPendingIntent(context, widgetClass));
        views.setOnClickPendingIntent(R.id.Alsong4By1WidgetNextButton, intents.nextPendingIntent(context, widgetClass));
        // The logo opens the player; it is the one intent here built without the widget class.
        views.setOnClickPendingIntent(R.id.Alsong4By1WidgetLogo, intents.getPlayerPendingIntent(context));
        views.setOnClickPendingIntent(R.id.Alsong4By1WidgetOption, intents.optionPendingIntent(context, widgetClass));
        return views;
    }
}
