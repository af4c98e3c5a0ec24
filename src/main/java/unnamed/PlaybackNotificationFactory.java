/*
 * Gathers the text, album art, pending intents and icon-only actions for a playback notification
 * into one immutable NotificationState. buildState makes pending intents for PlayerActivity and
 * for the exit, previous, next and play-or-pause service actions, with request codes 9, 12, 13 and
 * 10 or 11. It then asks buildTitleArtist for two text lines from the current song of
 * PlayerManager's queue. Album art comes from AlbumArt.AlbumArtLoader or, failing that, from
 * AlbumArtProvider's default. buildTitleArtist reads its timer format through AppContextProvider,
 * so that context must be available whenever the timer value is positive.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.dorvira.alsong.R;
import com.dorvira.alsong.common.Song;
import com.dorvira.alsong.playview.PlayerActivity;

import java.util.Arrays;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

/**
 * Has no fields, and every call reads PlayerManager, the album art loader and the app context
 * anew, so two calls can give different states if playback changed between them.
 */
public final class PlaybackNotificationFactory {
    /**
     * When isPlaying is true the pause action is shown, otherwise play; timerMinutesLeft is passed
     * on unchanged to buildTitleArtist.
     */
    public final NotificationState buildState(Context context, boolean isPlaying, int timerMinutesLeft) {
        Intrinsics.checkNotNullParameter(context, "context");
        PendingIntentFactory pendingIntentFactory = PendingIntentFactory.INSTANCE;
        // Stored in NotificationState as clickPendingIntent.
        PendingIntent activityPendingIntent = pendingIntentFactory.createActivityPendingIntent(context, PlayerActivity.class);
        // The exit intent serves twice: behind the close action and as cancelPendingIntent.
        PendingIntent foregroundServicePendingIntent = pendingIntentFactory.createForegroundServicePendingIntent(context, "com.dorvira.alsong.exit", 9);
        NotificationCompat.Action playPauseAction = buildPlayPauseAction(context, isPlaying);
        Bitmap albumArt = null;
        // The previous and next actions carry no title text, only an icon.
        NotificationCompat.Action prevAction = new NotificationCompat.Action(R.drawable.a_btn_noti_prev, (CharSequence) null, pendingIntentFactory.createForegroundServicePendingIntent(context, "com.dorvira.alsong.prev", 12));
        NotificationCompat.Action nextAction = new NotificationCompat.Action(R.drawable.a_btn_noti_next, (CharSequence) null, pendingIntentFactory.createForegroundServicePendingIntent(context, "com.dorvira.alsong.next", 13));
        NotificationCompat.Action closeAction = new NotificationCompat.Action(R.drawable.a_btn_noti_close, (CharSequence) null, foregroundServicePendingIntent);
        NowPlayingQueue queue = PlayerManager.INSTANCE.getNowPlayingQueue();
        // With no queue the song is null, which sends buildTitleArtist down its empty-string
        // branch.
        Pair<String, String> titleArtist = buildTitleArtist(queue != null ? queue.getCurrentSong() : null, timerMinutesLeft);
        String title = (String) titleArtist.component1();
        // artist receives the second line, which holds the album or the timer message; nothing
        // here reads an artist from the song.
        String artist = (String) titleArtist.component2();
        if (queue != null) {
            AlbumArt.AlbumArtLoader playerHolder = AlbumArt.AlbumArtLoader.INSTANCE;
            // Album art of the player is only used while in state 3; otherwise the default art is shown.
            if (playerHolder.getState() == 3) {
                albumArt = playerHolder.getArtwork();
            }
            // Also covers state 3 when getArtwork returns null: the default art then replaces the
            // null.
            if (albumArt == null) {
                albumArt = AlbumArtProvider.INSTANCE.getDefaultAlbumArt();
            }
        } else {
            // Without a queue the loader state is not consulted at all.
            albumArt = AlbumArtProvider.INSTANCE.getDefaultAlbumArt();
        }
        // Argument order matters: the constructor takes the click intent and then the cancel
        // intent, followed by previous, play-pause, next and close. It throws on any null,
        // including a null default album art.
        return new NotificationState(title, artist, albumArt, activityPendingIntent, foregroundServicePendingIntent, prevAction, playPauseAction, nextAction, closeAction);
    }

    /**
     * When isPlaying is true this builds pause with request code 11, otherwise play with code 10;
     * the icon follows the same flag.
     */
    public final NotificationCompat.Action buildPlayPauseAction(Context context, boolean isPlaying) {
        PendingIntent pendingIntent = PendingIntentFactory.INSTANCE.createForegroundServicePendingIntent(context, isPlaying ? "com.dorvira.alsong.pause" : "com.dorvira.alsong.play", isPlaying ? 11 : 10);
        // The service action and the icon both follow isPlaying, so they always agree.
        return new NotificationCompat.Action(isPlaying ? R.drawable.notification_btn_pause : R.drawable.notification_btn_play, (CharSequence) null, pendingIntent);
    }

    /**
     * Returns the pair (title, second line). When timerMinutesLeft is 0 or less it is (display
     * name, album). When timerMinutesLeft > 0 the album is folded into the title and the second
     * line holds the timer message formatted with timerMinutesLeft. For example, with
     * timerMinutesLeft = 5 the result is ("name - album", message with 5).
     */
    public final Pair<String, String> buildTitleArtist(Song song, int timerMinutesLeft) {
        String secondLine;
        String displayName;
        String album;
        // Display name and album are taken exactly as Song returns them, with no changes.
        if (song != null) {
            displayName = song.getDisplayName();
            album = song.getAlbum();
        } else {
            // A null song yields empty strings, so the title becomes " - " when timerMinutesLeft > 0.
            displayName = "";
            album = "";
        }
        if (timerMinutesLeft > 0) {
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            String timerMessageFormat = AppContextProvider.getContext().getString(R.string.timer_notification_left_msg);
            Intrinsics.checkNotNullExpressionValue(timerMessageFormat, "getString(...)");
            // String.format uses the default locale, and the format must take the minutes as its
            // single Integer argument; Arrays.copyOf only yields a fresh one-element array.
            secondLine = String.format(timerMessageFormat, Arrays.copyOf(new Object[]{Integer.valueOf(timerMinutesLeft)}, 1));
            Intrinsics.checkNotNullExpressionValue(secondLine, "format(...)");
            displayName = displayName + " - " + album;
        } else {
            secondLine = album;
        }
        return TuplesKt.to(displayName, secondLine);
    }

    /**
     * Immutable snapshot of one notification's content. equals and hashCode cover the same nine
     * fields, which keeps equal states hashing alike, so any new field has to join both.
     */
    public static final class NotificationState {
        public final Bitmap albumArt;
        public final String artist;
        public final PendingIntent cancelPendingIntent;
        public final PendingIntent clickPendingIntent;
        public final NotificationCompat.Action closeAction;
        public final NotificationCompat.Action nextAction;
        public final NotificationCompat.Action playPauseAction;
        public final NotificationCompat.Action prevAction;
        public final String title;

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof NotificationState)) {
                return false;
            }
            NotificationState notificationState = (NotificationState) other;
            // Each field compares through its own class's equals, so the Bitmap, PendingIntent and
            // Action objects decide what counts as equal.
            return Intrinsics.areEqual((Object) this.title, (Object) notificationState.title) && Intrinsics.areEqual((Object) this.artist, (Object) notificationState.artist) && Intrinsics.areEqual((Object) this.albumArt, (Object) notificationState.albumArt) && Intrinsics.areEqual((Object) this.clickPendingIntent, (Object) notificationState.clickPendingIntent) && Intrinsics.areEqual((Object) this.cancelPendingIntent, (Object) notificationState.cancelPendingIntent) && Intrinsics.areEqual((Object) this.prevAction, (Object) notificationState.prevAction) && Intrinsics.areEqual((Object) this.playPauseAction, (Object) notificationState.playPauseAction) && Intrinsics.areEqual((Object) this.nextAction, (Object) notificationState.nextAction) && Intrinsics.areEqual((Object) this.closeAction, (Object) notificationState.closeAction);
        }

        @Override
        public int hashCode() {
            // Folds the nine field hashes from title to closeAction with multiplier 31, with no
            // null checks because the constructor rejects nulls. For example, a title "a" (hash
            // 97) and an artist "b" (hash 98) give a running value of 97 * 31 + 98 = 3105 after
            // two fields.
            return (((((((((((((((this.title.hashCode() * 31) + this.artist.hashCode()) * 31) + this.albumArt.hashCode()) * 31) + this.clickPendingIntent.hashCode()) * 31) + this.cancelPendingIntent.hashCode()) * 31) + this.prevAction.hashCode()) * 31) + this.playPauseAction.hashCode()) * 31) + this.nextAction.hashCode()) * 31) + this.closeAction.hashCode();
        }

        @Override
        public String toString() {
            String title = this.title;
            String artist = this.artist;
            Bitmap albumArt = this.albumArt;
            PendingIntent clickPendingIntent = this.clickPendingIntent;
            PendingIntent cancelPendingIntent = this.cancelPendingIntent;
            NotificationCompat.Action prevAction = this.prevAction;
            NotificationCompat.Action playPauseAction = this.playPauseAction;
            NotificationCompat.Action nextAction = this.nextAction;
            NotificationCompat.Action closeAction = this.closeAction;
            return "NotificationState(title=" + title + ", artist=" + artist + ", albumArt=" + albumArt + ", clickPendingIntent=" + clickPendingIntent + ", cancelPendingIntent=" + cancelPendingIntent + ", prevAction=" + prevAction + ", playPauseAction=" + playPauseAction + ", nextAction=" + nextAction + ", closeAction=" + closeAction + ")";
        }

        /**
         * Every argument must be non-null; the first null one throws, and the message names that
         * parameter.
         */
        public NotificationState(String title, String artist, Bitmap albumArt, PendingIntent clickPendingIntent, PendingIntent cancelPendingIntent, NotificationCompat.Action prevAction, NotificationCompat.Action playPauseAction, NotificationCompat.Action nextAction, NotificationCompat.Action closeAction) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(artist, "artist");
            Intrinsics.checkNotNullParameter(albumArt, "albumArt");
            Intrinsics.checkNotNullParameter(clickPendingIntent, "clickPendingIntent");
            Intrinsics.checkNotNullParameter(cancelPendingIntent, "cancelPendingIntent");
            Intrinsics.checkNotNullParameter(prevAction, "prevAction");
            Intrinsics.checkNotNullParameter(playPauseAction, "playPauseAction");
            Intrinsics.checkNotNullParameter(nextAction, "nextAction");
            Intrinsics.checkNotNullParameter(closeAction, "closeAction");
            this.title = title;
            this.artist = artist;
            this.albumArt = albumArt;
            this.clickPendingIntent = clickPendingIntent;
            this.cancelPendingIntent = cancelPendingIntent;
            this.prevAction = prevAction;
            this.playPauseAction = playPauseAction;
            this.nextAction = nextAction;
            this.closeAction = closeAction;
        }

        public final String getTitle() {
            return this.title;
        }

        public final Bitmap getAlbumArt() {
            return this.albumArt;
        }

        public final PendingIntent getCancelPendingIntent() {
            return this.cancelPendingIntent;
        }

        public final PendingIntent getClickPendingIntent() {
            return this.clickPendingIntent;
        }

        public final String getArtist() {
            return this.artist;
        }

        public final NotificationCompat.Action getCloseAction() {
            return this.closeAction;
        }

        public final NotificationCompat.Action getNextAction() {
            return this.nextAction;
        }

        public final NotificationCompat.Action getPlayPauseAction() {
            return this.playPauseAction;
        }

        public final NotificationCompat.Action getPrevAction() {
            return this.prevAction;
        }
    }
}
