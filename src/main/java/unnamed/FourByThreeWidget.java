/*
 * Builds the RemoteViews for the 4-by-3 widget with five lyric lines. buildRemoteViews reads this
 * widget's skin and alpha preferences and picks the standard or black layout. It then fills the
 * title, empty-playlist notice, album art, play/pause, shuffle, repeat, like and lyric views by
 * calling the update methods, and wires the previous, next, logo and option click intents. Each
 * update method null-checks its required arguments and forwards to one shared singleton renderer
 * held in a final field, passing the class from getWidgetClass where the renderer takes one.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.dorvira.alsong.R;
import com.dorvira.alsong.common.Song;
import com.dorvira.alsong.lyric.Lyric5Lines;
import com.dorvira.alsong.widget.Alsong4By3Widget5LineLyrics;

import java.util.List;

public final class FourByThreeWidget {
    /**
     * The renderers are shared singleton instances assigned once in the constructor; each update
     * method below delegates to exactly one of them.
     */
    public final SongTitleRenderer titleBinder;
    public final AlbumArtRenderer albumBinder;
    public final WidgetViewUpdater playPauseBinder;
    public final ShuffleBinder shuffleBinder;
    public final RepeatBinder repeatBinder;
    public final LikeBinder likeBinder;
    public final LyricRemoteViewsUpdater lyricsBinder;
    /**
     * The widget provider class, handed to the renderers that take a class and to the prev, next
     * and option intents.
     */
    public final Class widgetClass;
    /**
     * Preference keys for this layout's background alpha and skin index; both are read again on
     * every buildRemoteViews call.
     */
    public final String alphaKey;
    public final String skinKey;

    public FourByThreeWidget() {
        this.titleBinder = SongTitleRenderer.INSTANCE;
        this.albumBinder = AlbumArtRenderer.INSTANCE;
        this.playPauseBinder = WidgetViewUpdater.INSTANCE;
        this.shuffleBinder = ShuffleBinder.INSTANCE;
        this.repeatBinder = RepeatBinder.INSTANCE;
        this.likeBinder = LikeBinder.INSTANCE;
        this.lyricsBinder = LyricRemoteViewsUpdater.instance;
        this.widgetClass = Alsong4By3Widget5LineLyrics.class;
        this.alphaKey = "alphaValue4by35";
        this.skinKey = "widgetSkin4By35";
    }

    /**
     * buildRemoteViews reads the widget class through this getter at every call site instead of
     * reading the field directly.
     */
    public Class getWidgetClass() {
        return this.widgetClass;
    }

    /**
     * Builds a new RemoteViews on every call from the current preferences and widgetViewInfo;
     * nothing is kept between calls.
     */
    public final RemoteViews buildRemoteViews(final Context context, final WidgetViewInfo widgetViewInfo) {
        Intrinsics.checkNotNullParameter((Object)context, "context");
        Intrinsics.checkNotNullParameter((Object)widgetViewInfo, "widgetViewInfo");
        // Skin 0, the default, picks the standard layout and any other value picks the black
        // layout. The flag defaultSkin is then passed to every renderer below; the lyrics take
        // black text on the black skin (its light background), white on the default skin's dark
        // one.
        final boolean defaultSkin = Prefs.getIntPref(context, this.skinKey, 0) == 0;
        // The alpha defaults to 255, fully opaque, when never set; it is applied to the background
        // view through setAlpha(int), so a stored 128 makes that view about half transparent.
        final int alpha = Prefs.getIntPref(context, this.alphaKey, 255);
        // Both layouts must define the same view ids, since every call below uses one set of ids
        // whichever layout was chosen.
        final RemoteViews remoteViews = defaultSkin ? new RemoteViews(context.getPackageName(), R.layout.alsong_4by3_widget_5line) : new RemoteViews(context.getPackageName(), R.layout.alsong_4by3_widget_5line_black);
        remoteViews.setInt(R.id.Alsong4By3Widget5LineBg, "setAlpha", alpha);
        this.updateTitle(context, remoteViews, R.id.Alsong4By3Widget5LineTitle, widgetViewInfo.getSong(), this.getWidgetClass());
        // Passes true for the empty-playlist view exactly when there is no current song, so the
        // same null check that the title renderer sees drives this view.
        RemoteViewVisibility.INSTANCE.setVisibility(context, remoteViews, R.id.Alsong4By3Widget5LinePlaylistEmpty, widgetViewInfo.getSong() == null);
        this.updateAlbum(context, remoteViews, R.id.Alsong4By3Widget5LineAlbum, widgetViewInfo.getAlbumArt(), defaultSkin);
        this.updatePlayPauseButton(context, remoteViews, R.id.Alsong4By3Widget5LinePlayPauseButton, widgetViewInfo.isPlaying(), defaultSkin, this.getWidgetClass());
        this.updateShuffleButton(context, remoteViews, R.id.Alsong4By3Widget5LineShuffleButton, widgetViewInfo.isShuffleOn(), defaultSkin, this.getWidgetClass());
        this.updateRepeatButton(context, remoteViews, R.id.Alsong4By3Widget5LineRepeatButton, widgetViewInfo.getRepeatMode(), defaultSkin, this.getWidgetClass());
        this.updateLikeButton(context, remoteViews, R.id.Alsong4By3Widget5LineLikeButton, widgetViewInfo.isLiked(), defaultSkin, this.getWidgetClass());
        // The five lyric view ids go in order Lyric1 to Lyric5. Passing !defaultSkin as blackText
        // gives black text only on the black skin.
        this.updateLyrics(context, remoteViews, CollectionsKt.listOf(new Integer[]{R.id.Alsong4By3Widget5LineLyric1, R.id.Alsong4By3Widget5LineLyric2, R.id.Alsong4By3Widget5LineLyric3, R.id.Alsong4By3Widget5LineLyric4, R.id.Alsong4By3Widget5LineLyric5}), widgetViewInfo.getLyrics(), !defaultSkin, this.getWidgetClass());
        // The prev, next and option intents are built for this widget class; the logo intent takes
        // only the context and opens the player.
        final WidgetPendingIntents pendingIntents = WidgetPendingIntents.INSTANCE;
        remoteViews.setOnClickPendingIntent(R.id.Alsong4By3Widget5LinePrevButton, pendingIntents.prevPendingIntent(context, this.getWidgetClass()));
        remoteViews.setOnClickPendingIntent(R.id.Alsong4By3Widget5LineNextButton, pendingIntents.nextPendingIntent(context, this.getWidgetClass()));
        remoteViews.setOnClickPendingIntent(R.id.Alsong4By3Widget5LineLogo, pendingIntents.getPlayerPendingIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.Alsong4By3Widget5LineOption, pendingIntents.optionPendingIntent(context, this.getWidgetClass()));
        return remoteViews;
    }

    /**
     * defaultSkin is the flag from buildRemoteViews.
     */
    public void updateAlbum(final Context context, final RemoteViews remoteViews, final int viewId, final Bitmap bitmap, final boolean defaultSkin) {
        // Kotlin null checks throw at once for a null context or remoteViews. The bitmap is not
        // checked, so missing album art reaches the renderer as null.
        Intrinsics.checkNotNullParameter((Object)context, "context");
        Intrinsics.checkNotNullParameter((Object)remoteViews, "remoteViews");
        this.albumBinder.render(context, remoteViews, viewId, bitmap, defaultSkin);
    }

    /**
     * clazz is the class from getWidgetClass.
     */
    public void updateLikeButton(final Context context, final RemoteViews remoteViews, final int viewId, final boolean liked, final boolean defaultSkin, final Class clazz) {
        Intrinsics.checkNotNullParameter((Object)context, "context");
        Intrinsics.checkNotNullParameter((Object)remoteViews, "remoteViews");
        // The class argument is checked under the name classId, which is the name a failure
        // message would show.
        Intrinsics.checkNotNullParameter((Object)clazz, "classId");
        this.likeBinder.bind(context, remoteViews, viewId, liked, defaultSkin, clazz);
    }

    /**
     * blackText is set for the black skin's light background.
     */
    public void updateLyrics(final Context context, final RemoteViews remoteViews, final List lyricViewIds, final Lyric5Lines lyric5Lines, final boolean blackText, final Class clazz) {
        // lyric5Lines is not null-checked and may reach the renderer as null.
        Intrinsics.checkNotNullParameter((Object)context, "context");
        Intrinsics.checkNotNullParameter((Object)remoteViews, "remoteViews");
        Intrinsics.checkNotNullParameter((Object)lyricViewIds, "lyricViewIds");
        Intrinsics.checkNotNullParameter((Object)clazz, "classId");
        this.lyricsBinder.setLyricLines(context, remoteViews, lyricViewIds, lyric5Lines, blackText, clazz);
    }

    public void updatePlayPauseButton(final Context context, final RemoteViews remoteViews, final int viewId, final boolean playing, final boolean defaultSkin, final Class clazz) {
        Intrinsics.checkNotNullParameter((Object)context, "context");
        Intrinsics.checkNotNullParameter((Object)remoteViews, "remoteViews");
        Intrinsics.checkNotNullParameter((Object)clazz, "classId");
        // The playing flag and skin flag go straight to the renderer; no state is kept here
        // between builds.
        this.playPauseBinder.updatePlayButton(context, remoteViews, viewId, playing, defaultSkin, clazz);
    }

    /**
     * repeatMode comes from WidgetViewInfo.
     */
    public void updateRepeatButton(final Context context, final RemoteViews remoteViews, final int viewId, final int repeatMode, final boolean defaultSkin, final Class clazz) {
        Intrinsics.checkNotNullParameter((Object)context, "context");
        Intrinsics.checkNotNullParameter((Object)remoteViews, "remoteViews");
        Intrinsics.checkNotNullParameter((Object)clazz, "classId");
        this.repeatBinder.bind(context, remoteViews, viewId, repeatMode, defaultSkin, clazz);
    }

    public void updateShuffleButton(final Context context, final RemoteViews remoteViews, final int viewId, final boolean shuffleOn, final boolean defaultSkin, final Class clazz) {
        Intrinsics.checkNotNullParameter((Object)context, "context");
        Intrinsics.checkNotNullParameter((Object)remoteViews, "remoteViews");
        Intrinsics.checkNotNullParameter((Object)clazz, "classId");
        this.shuffleBinder.bind(context, remoteViews, viewId, shuffleOn, defaultSkin, clazz);
    }

    /**
     * song is not null-checked; it is null when the playlist is empty, a case buildRemoteViews
     * also shows through the empty-playlist view.
     */
    public void updateTitle(final Context context, final RemoteViews remoteViews, final int viewId, final Song song, final Class clazz) {
        Intrinsics.checkNotNullParameter((Object)context, "context");
        Intrinsics.checkNotNullParameter((Object)remoteViews, "remoteViews");
        Intrinsics.checkNotNullParameter((Object)clazz, "classId");
        this.titleBinder.render(context, remoteViews, viewId, song, clazz);
    }
}
