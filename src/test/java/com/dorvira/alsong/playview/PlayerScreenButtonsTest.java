package com.dorvira.alsong.playview;

import static com.dorvira.alsong.playview.PlaySongTest.find;
import static com.dorvira.alsong.playview.PlaySongTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.common.LocalSong;
import com.dorvira.alsong.lyric.PlayerScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import unnamed.CountdownTimer;
import unnamed.NewAlbumFragment;
import unnamed.PlayerHolder;
import unnamed.PlayerNotificationController;
import unnamed.PlaylistFragment;
import unnamed.RepeatRangeWriter;
import unnamed.SongListManager;
import unnamed.TimerSettingFragment;

/**
 * The player screen's other buttons: sleep timer, add to my album, language mode, the A-B range
 * slider; the now-playing pane follows the queue; the watch's play/pause reaches the service.
 */
@RunWith(AppTestRunner.class)
public class PlayerScreenButtonsTest {

    @Test
    public void timerAndAlbumButtonsOpenTheirScreens() throws Exception {
        LocalSong song = PlayerScreen.song("Tick", "Band", 20000);
        PlayerActivity player = PlayerScreen.open(song, true).get();
        PlayerScreen.startService();

        player.findViewById(R.id.playerTimerButton).performClick();
        assertEquals(TimerSettingFragment.class.getCanonicalName(), shadowOf(player).getNextStartedActivity().getStringExtra("fragmentName"));
        CountdownTimer.Companion.getInstance().restart(150);
        TextView left = player.findViewById(R.id.playerTimerText);
        // it ticks once a second on the wall clock
        for (int i = 0; i < 100 && !left.getText().toString().startsWith("2:2"); i++) {
            Thread.sleep(50);
            idleUntil(() -> false, 50);
        }
        assertTrue(left.getText().toString().startsWith("2:2"));
        // the notification tells the minutes left
        Notification shown = shadowOf(player.getSystemService(NotificationManager.class)).getNotification(PlayerNotificationController.SERVICE_NOTIFICATION_ID);
        assertEquals(player.getString(R.string.timer_notification_left_msg, 2), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        CountdownTimer.Companion.getInstance().stop();

        player.findViewById(R.id.playerAddToUserAlbumButton).performClick();
        Intent album = shadowOf(player).getNextStartedActivity();
        assertEquals(NewAlbumFragment.class.getCanonicalName(), album.getStringExtra("fragmentName"));
        assertEquals(song.getArtist(), ((LocalSong) album.getBundleExtra("dataBundle").getParcelable("addSong")).getArtist());
    }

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
        idleUntil(() -> false, 1200);
        player.findViewById(R.id.abRepeatButtonView).performClick();
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertTrue(idleUntil(() -> RepeatRangeWriter.INSTANCE.getEnd() != null, 500));
        player.findViewById(R.id.repeatReleaseButton).performClick();
        assertTrue(idleUntil(() -> RepeatRangeWriter.INSTANCE.getStart() == null && slider.getVisibility() == View.GONE, 500));
    }

    @Test
    public void nowPlayingPaneShowsAnAddedSong() throws Exception {
        PlayerActivity player = PlayerScreen.open(PlayerScreen.song("One", "Band", 20000), true).get();
        RecyclerView list = (RecyclerView) find(find(player.getSupportFragmentManager(), PlaylistFragment.class).requireView(), RecyclerView.class);
        assertEquals(1, list.getAdapter().getItemCount());

        SongListManager.Companion.requireInstance().addSong(PlayerScreen.song("Two", "Band", 21000));
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 2, 1000));
    }

    @Test
    public void watchPlayPauseReachesTheService() throws Exception {
        PlayerScreen.open(PlayerScreen.song("Watch", "Band", 20000), true);
        PlayerScreen.startService();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.dorvira.alsong.ALSONG_CONTROLLER_PLAYPAUSE"));
        assertTrue(idleUntil(() -> !PlayerHolder.isPlaying(), 2000));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.dorvira.alsong.ALSONG_CONTROLLER_PLAYPAUSE"));
        assertTrue(idleUntil(PlayerHolder::isPlaying, 2000));
    }
}
