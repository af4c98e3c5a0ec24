/*
 * Robolectric tests that open the player activity through PlayerScreen with one generated song,
 * press its controls with performClick and check what follows: intents queued as started
 * activities, view visibility, drawables, the service notification, and the shared singletons the
 * screen reads and writes (CountdownTimer, RepeatRangeWriter, SongListManager, PlayerHolder,
 * RxBus). Waits go through idleUntil from PlaySongTest, which takes a condition and a millisecond
 * limit and returns whether the condition held. With a condition of false it serves as a plain
 * pause. The timer test also sleeps on the wall clock between waits. Two private helpers check
 * layout: assertOnScreen requires each view to be fully visible with a height, and assertHasWord
 * requires non-blank text in the view or a descendant.
 */
package com.dorvira.alsong.playview;

import static com.dorvira.alsong.playview.PlaySongTest.find;
import static com.dorvira.alsong.playview.PlaySongTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.common.LocalSong;
import com.dorvira.alsong.lyric.PlayerScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CountdownTimer;
import unnamed.NewAlbumFragment;
import unnamed.MediaPlayerEvent;
import unnamed.PlayerHolder;
import unnamed.PlayerNotificationController;
import unnamed.PlaylistFragment;
import unnamed.RepeatRangeWriter;
import unnamed.RxBus;
import unnamed.SongListManager;
import unnamed.TimerSettingFragment;

/**
 * The player screen's other buttons: sleep timer, add to my album, language mode, the A-B range
 * slider; the now-playing pane follows the queue; the watch's play/pause reaches the service. Each
 * control is on the screen; shuffle and repeat show their state; repeat none stops at the song's end.
 */
@RunWith(AppTestRunner.class)
public class PlayerScreenButtonsTest {

    /**
     * The timer button must start an activity whose fragmentName extra is TimerSettingFragment's
     * canonical name. A 150-second countdown must then reach both the timer label and the service
     * notification, and a countdown that runs out must clear the label. The add-to-album button
     * must send the song to NewAlbumFragment inside a bundle.
     */
    @Test
    public void timerAndAlbumButtonsOpenTheirScreens() throws Exception {
        LocalSong song = PlayerScreen.song("Tick", "Band", 20000);
        PlayerActivity player = PlayerScreen.open(song, true).get();
        // The notification checked further down is looked up by the service's
        // SERVICE_NOTIFICATION_ID, so the service is started before the timer runs.
        PlayerScreen.startService();

        player.findViewById(R.id.playerTimerButton).performClick();
        // getNextStartedActivity removes and returns the oldest queued intent, so the album check
        // below gets the next one.
        assertEquals(TimerSettingFragment.class.getCanonicalName(), shadowOf(player).getNextStartedActivity().getStringExtra("fragmentName"));
        // 150 seconds is 2:30, so one tick later the label reads 2:29, and every reading down to
        // 2:20 starts with "2:2".
        CountdownTimer.Companion.getInstance().restart(150);
        TextView left = player.findViewById(R.id.playerTimerText);
        // it ticks once a second on the wall clock
        for (int i = 0; i < 100 && !left.getText().toString().startsWith("2:2"); i++) {
            // Each pass sleeps 50 ms of real time and then lets queued main-thread work run for up
            // to 50 ms. The 100-pass cap bounds the wait to roughly 10 s.
            Thread.sleep(50);
            idleUntil(() -> false, 50);
        }
        // The loop can also end by reaching its cap, so the label is checked again here.
        assertTrue(left.getText().toString().startsWith("2:2"));
        // the notification tells the minutes left
        Notification shown = shadowOf(player.getSystemService(NotificationManager.class)).getNotification(PlayerNotificationController.SERVICE_NOTIFICATION_ID);
        // The 2 passed to the format string is the whole minutes left in 2:2x.
        assertEquals(player.getString(R.string.timer_notification_left_msg, 2), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // a countdown that ends leaves the label empty (no time after the end)
        CountdownTimer.Companion.getInstance().restart(1);
        // The loop keeps going while the timer still runs or the label still has text. It ends
        // only when both have settled, or after 4 s.
        long end = System.currentTimeMillis() + 4000;
        while ((CountdownTimer.Companion.getInstance().isRunning() || !left.getText().toString().isEmpty()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idleUntil(() -> false, 50);
        }
        // A final 100 ms lets a label update queued at the very end run before the label is
        // compared.
        idleUntil(() -> false, 100);
        assertEquals("", left.getText().toString());
        // The countdown is a process-wide instance, so it is stopped to keep it from ticking into
        // later steps.
        CountdownTimer.Companion.getInstance().stop();

        player.findViewById(R.id.playerAddToUserAlbumButton).performClick();
        Intent album = shadowOf(player).getNextStartedActivity();
        assertEquals(NewAlbumFragment.class.getCanonicalName(), album.getStringExtra("fragmentName"));
        // The song travels as a Parcelable under "addSong" inside the "dataBundle" extra; matching
        // artists shows it is the song on screen.
        assertEquals(song.getArtist(), ((LocalSong) album.getBundleExtra("dataBundle").getParcelable("addSong")).getArtist());
    }

    /**
     * Language mode must reveal the musicPlayerLanguage pane. Two A-B presses must set a range
     * that the slider shows and RepeatRangeWriter holds. The release button must clear the range
     * and hide the slider again.
     */
    @Test
    public void languageModeAndRepeatRange() throws Exception {
        PlayerActivity player = PlayerScreen.open(PlayerScreen.song("Lang", "Band", 20000), true).get();
        View language = player.findViewById(R.id.musicPlayerLanguage);
        assertEquals(View.GONE, language.getVisibility());
        player.findViewById(R.id.languageModeButton).performClick();
        assertTrue(idleUntil(() -> language.getVisibility() == View.VISIBLE, 500));

        // A then B from the A-B button: the slider shows the range the view model set in the player.
        View slider = player.findViewById(R.id.repeatRangeSlider);
        assertEquals(View.GONE, slider.getVisibility());
        player.findViewById(R.id.abRepeatButtonView).performClick();
        // The pause lets playback move on between the two presses, so the second press marks a
        // later point than the first.
        idleUntil(() -> false, 1200);
        player.findViewById(R.id.abRepeatButtonView).performClick();
        // This check runs right after the click with no idling, so the slider must turn visible on
        // the click itself.
        assertEquals(View.VISIBLE, slider.getVisibility());
        // The range end is written later than the click, so it is polled for up to 500 ms.
        assertTrue(idleUntil(() -> RepeatRangeWriter.INSTANCE.getEnd() != null, 500));
        player.findViewById(R.id.repeatReleaseButton).performClick();
        assertTrue(idleUntil(() -> RepeatRangeWriter.INSTANCE.getStart() == null && slider.getVisibility() == View.GONE, 500));
    }

    @Test
    public void nowPlayingPaneShowsAnAddedSong() throws Exception {
        PlayerActivity player = PlayerScreen.open(PlayerScreen.song("One", "Band", 20000), true).get();
        // The playlist fragment is found by type in the player's fragment manager, then its
        // RecyclerView is found by type within that fragment's view.
        RecyclerView list = (RecyclerView) find(find(player.getSupportFragmentManager(), PlaylistFragment.class).requireView(), RecyclerView.class);
        assertEquals(1, list.getAdapter().getItemCount());

        // The song is added through the SongListManager singleton rather than through the screen,
        // so the adapter must follow the queue on its own.
        SongListManager.Companion.requireInstance().addSong(PlayerScreen.song("Two", "Band", 21000));
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 2, 1000));
    }

    @Test
    public void watchPlayPauseReachesTheService() throws Exception {
        PlayerScreen.open(PlayerScreen.song("Watch", "Band", 20000), true);
        // The play/pause broadcast is meant for the service, so the service is started before
        // anything is sent.
        PlayerScreen.startService();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.dorvira.alsong.ALSONG_CONTROLLER_PLAYPAUSE"));
        // The first toggle must pause, so the song is playing once the screen opens. The second
        // toggle must resume it.
        assertTrue(idleUntil(() -> !PlayerHolder.isPlaying(), 2000));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.dorvira.alsong.ALSONG_CONTROLLER_PLAYPAUSE"));
        assertTrue(idleUntil(PlayerHolder::isPlaying, 2000));
    }

    /**
     * Checks that each listed control lies fully on screen, and that the timer and text-size
     * buttons carry text. It checks that the text-size panel opens with its up and down buttons.
     * It checks that shuffle's two states and repeat's three states each show a different image.
     * Last, it checks that the language mode's buttons are shown and labelled once an A-B point is
     * set.
     */
    @Test
    public void everyControlIsOnTheScreenAndShuffleAndRepeatShowTheirState() throws Exception {
        PlayerActivity player = PlayerScreen.open(PlayerScreen.song("Shown", "Band", 20000), true).get();
        assertOnScreen(player, R.id.playerCloseButton, R.id.playViewPlaylistButton, R.id.languageModeButton, R.id.playerTimerButton,
                R.id.playerEqualizerButton, R.id.playerEtcMenuButton, R.id.playerSongTitle, R.id.playerSongArtist, R.id.playerAlbumArt,
                R.id.playerLikeButton, R.id.playerAddToUserAlbumButton, R.id.playerLyricsTextSizeButton, R.id.menuLyricEdit, R.id.playingTime, R.id.playingSeekBar, R.id.durationTime,
                R.id.shuffleButton, R.id.prevButton, R.id.playButton, R.id.nextButton, R.id.repeatModeButton);
        assertHasWord(player, R.id.playerTimerButton, R.id.playerLyricsTextSizeButton);
        player.findViewById(R.id.playerLyricsTextSizeButton).performClick();
        // Idling the looper runs every main-looper task that is due now, so the size panel is laid
        // out before it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertOnScreen(player, R.id.lyricTextSizeUpButton, R.id.lyricTextSizeDownButton);

        // shuffle on and off, repeat one, all and none: each its own art
        Set<Drawable.ConstantState> shuffleArt = new HashSet<>();
        Set<Drawable.ConstantState> repeatArt = new HashSet<>();
        // Drawables loaded from the same resource share one ConstantState, so a set of them counts
        // distinct images. If two repeat modes used one image, the set would hold 2 and the check
        // for 3 would fail. Three presses reach all three repeat modes, and two shuffle presses
        // reach on and off.
        for (int i = 0; i < 3; i++) {
            player.findViewById(R.id.repeatModeButton).performClick();
            repeatArt.add(((ImageView) player.findViewById(R.id.repeatModeButton)).getDrawable().getConstantState());
        }
        for (int i = 0; i < 2; i++) {
            player.findViewById(R.id.shuffleButton).performClick();
            shuffleArt.add(((ImageView) player.findViewById(R.id.shuffleButton)).getDrawable().getConstantState());
        }
        assertEquals(2, shuffleArt.size());
        assertEquals(3, repeatArt.size());

        // the language mode's speed, seconds and A-B buttons; the A-B range with its release
        player.findViewById(R.id.languageModeButton).performClick();
        // isShown is true only when the view and all its ancestors are visible, unlike
        // getVisibility.
        assertTrue(idleUntil(() -> player.findViewById(R.id.musicPlayerLanguage).isShown(), 500));
        // One A-B press followed by 300 ms is enough to bring the release button into view for the
        // checks below.
        player.findViewById(R.id.abRepeatButtonView).performClick();
        idleUntil(() -> false, 300);
        int[] words = {R.id.langSpeedButton, R.id.seekPrev5sButton, R.id.seekPrev1sButton, R.id.abRepeatButtonView,
                R.id.seekNext1sButton, R.id.seekNext5sButton, R.id.repeatReleaseButton};
        assertOnScreen(player, words);
        assertHasWord(player, words);
        assertOnScreen(player, R.id.langSongTitle, R.id.repeatRangeSlider, R.id.playingSeekBar, R.id.playButton);
    }

    @Test
    public void repeatNoneStopsAtTheSongsEndAndPlayStartsItAgain() throws Exception {
        // The song is only 1.5 s long, so playback reaches its end quickly once repeat is off.
        PlayerActivity player = PlayerScreen.open(PlayerScreen.song("End", "Band", 1500), true).get();
        // opened on repeat one: all, then none
        player.findViewById(R.id.repeatModeButton).performClick();
        player.findViewById(R.id.repeatModeButton).performClick();
        // With repeat none, playback must stop on its own after the song's end.
        assertTrue(PlayerScreen.waitFor(() -> !PlayerHolder.isPlaying()));

        // RxBus may deliver events on another thread while the wait reads the list, and a
        // CopyOnWriteArrayList allows both at once.
        List<MediaPlayerEvent> heard = new CopyOnWriteArrayList<>();
        // The subscription starts before the click, so the Playing event cannot come before anyone
        // listens.
        Disposable events = RxBus.requireInstance().playerEvents().subscribe(heard::add);
        player.findViewById(R.id.playButton).performClick();
        assertTrue(PlayerScreen.waitFor(() -> heard.contains(MediaPlayerEvent.Playing.INSTANCE)));
        // Disposing keeps the subscription from collecting events after this test.
        events.dispose();
    }

    /** Each view is shown whole on the screen, with a size. */
    private static void assertOnScreen(Activity screen, int... ids) {
        // Each view must be shown, have some part on screen (getGlobalVisibleRect returns true)
        // and have a nonzero height. The visible rectangle's size must then equal the view's full
        // size. Example: a 100×40 button with 10 px cut off at the bottom has a 100×30 visible
        // rectangle and fails.
        for (int id : ids) {
            View view = screen.findViewById(id);
            // The resource entry name is the assertion message, so a failure names the view by its
            // layout id.
            String name = screen.getResources().getResourceEntryName(id);
            Rect shown = new Rect();
            assertTrue(name, view.isShown() && view.getGlobalVisibleRect(shown) && view.getHeight() > 0);
            // Both rectangles are set at the origin so only sizes are compared, because the global
            // rectangle holds screen coordinates.
            assertEquals(name, new Rect(0, 0, view.getWidth(), view.getHeight()), new Rect(0, 0, shown.width(), shown.height()));
        }
    }

    /** Each view carries a word (its own text or a text inside it). */
    private static void assertHasWord(Activity screen, int... ids) {
        for (int id : ids) {
            assertTrue(screen.getResources().getResourceEntryName(id), hasWord(screen.findViewById(id)));
        }
    }

    /**
     * Depth-first search. A TextView counts only when it is shown and its text is non-blank after
     * trimming. A view that is neither a TextView nor a ViewGroup counts as having no word. A
     * group counts as soon as any child does. A Button is a TextView, so a labelled button counts
     * on its own.
     */
    private static boolean hasWord(View view) {
        if (view instanceof TextView) return view.isShown() && ((TextView) view).getText().toString().trim().length() > 0;
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasWord(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }
}
