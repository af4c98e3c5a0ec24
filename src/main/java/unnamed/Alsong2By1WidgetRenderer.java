/*
 * Builds the RemoteViews for a two-by-one home screen widget from stored preferences and a
 * WidgetViewInfo snapshot. createViews reads the skin and alpha settings under this renderer's own
 * keys and inflates one of two layouts. It then sets the background alpha, hands the title, album
 * art and play/pause state to shared singleton renderers, and wires click intents for the
 * previous, next, logo and option views. The same widget class goes to every helper that takes
 * one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.dorvira.alsong.R;
import com.dorvira.alsong.common.Song;
import com.dorvira.alsong.widget.Alsong2By1Widget;

public final class Alsong2By1WidgetRenderer {
    public final SongTitleRenderer songTitleRenderer = SongTitleRenderer.INSTANCE;
    public final AlbumArtRenderer albumArtRenderer = AlbumArtRenderer.INSTANCE;
    public final WidgetViewUpdater playPauseRenderer = WidgetViewUpdater.INSTANCE;
    /**
     * Passed to the title and play/pause renderers and to the previous, next and option intent
     * builders; the logo intent is built without it.
     */
    public final Class widgetClass = Alsong2By1Widget.class;
    /**
     * Preference keys for this widget's background alpha and skin choice, set once in the
     * constructor; createViews reads both on every rebuild.
     */
    public final String alphaKey;
    public final String skinKey;

    public Alsong2By1WidgetRenderer() {
        alphaKey = "alphaValue2by1";
        skinKey = "widgetSkin2By1";
    }

    public Class getWidgetClass() {
        return widgetClass;
    }

    public final RemoteViews createViews(Context context, WidgetViewInfo widgetViewInfo) {
        // skin 0 selects the default layout, anything else the black one
        boolean isDefaultSkin = Prefs.getIntPref(context, skinKey, 0) == 0;
        // With no stored value, alpha defaults to 255.
        int alpha = Prefs.getIntPref(context, alphaKey, 255);
        RemoteViews views;
        if (isDefaultSkin) {
            views = new RemoteViews(context.getPackageName(), R.layout.alsong_2by1_widget);
        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.alsong_2by1_widget_black);
        }
        // RemoteViews records this as a call to setAlpha(int) on the background view when the host
        // applies the views, so each freshly built RemoteViews must set it again.
        views.setInt(R.id.Alsong2By1WidgetBg, "setAlpha", alpha);
        bindTitle(context, views, R.id.Alsong2By1WidgetTitle, widgetViewInfo.getSong(), getWidgetClass());
        // The skin flag is passed as the renderers' preLollipopTextColor argument, both here and
        // in the play/pause binding below.
        bindAlbumArt(context, views, R.id.Alsong2By1WidgetAlbum, widgetViewInfo.getAlbumArt(), isDefaultSkin);
        bindPlayPause(context, views, R.id.Alsong2By1WidgetPlayPauseButton, widgetViewInfo.isPlaying(), isDefaultSkin,
                getWidgetClass());
        WidgetPendingIntents intents = WidgetPendingIntents.INSTANCE;
        views.setOnClickPendingIntent(R.id.Alsong2By1WidgetPrevButton,
                intents.prevPendingIntent(context, getWidgetClass()));
        views.setOnClickPendingIntent(R.id.Alsong2By1WidgetNextButton,
                intents.nextPendingIntent(context, getWidgetClass()));
        // The logo intent opens the player and, unlike the other three buttons, is built without
        // the widget class.
        views.setOnClickPendingIntent(R.id.Alsong2By1WidgetLogo, intents.getPlayerPendingIntent(context));
        views.setOnClickPendingIntent(R.id.Alsong2By1WidgetOption,
                intents.optionPendingIntent(context, getWidgetClass()));
        return views;
    }

    public void bindAlbumArt(Context context, RemoteViews remoteViews, int view, Bitmap albumArt,
            boolean preLollipopTextColor) {
        albumArtRenderer.render(context, remoteViews, view, albumArt, preLollipopTextColor);
    }

    public void bindPlayPause(Context context, RemoteViews remoteViews, int view, boolean isPlaying,
            boolean preLollipopTextColor, Class widgetClass) {
        playPauseRenderer.updatePlayButton(context, remoteViews, view, isPlaying, preLollipopTextColor, widgetClass);
    }

    public void bindTitle(Context context, RemoteViews remoteViews, int view, Song song, Class widgetClass) {
        songTitleRenderer.render(context, remoteViews, view, song, widgetClass);
    }
}
