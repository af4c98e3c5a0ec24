package unnamed;

import static com.dorvira.alsong.playview.PlaySongTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.common.BaseFragmentActivity;
import com.dorvira.alsong.main.MainActivity;
import com.dorvira.alsong.main.SongListFragment;
import com.dorvira.alsong.playview.PlaySongTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The sleep timer, from the all-songs tab's timer menu: the picker's "15" starts a 15-minute
 * countdown (its number shows through the selection frame), and a countdown reaching zero pauses
 * the song that plays.
 */
@RunWith(AppTestRunner.class)
public class SleepTimerTest {

    @After
    public void stopTimer() throws InterruptedException {
        // The countdown's thread ends at zero; what it posted to the timer's bus reaches
        // the main thread before the sandbox resets the looper (a dropped post leaves the bus's
        // main-thread poster waiting for it, and no later test's screen gets a tick).
        long end = System.currentTimeMillis() + 3000;
        while (CountdownTimer.Companion.getInstance().isRunning() && System.currentTimeMillis() < end) Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        CountdownTimer.Companion.getInstance().stop();
    }

    @Test
    public void pickedMinutesStartTheCountdownWhichPausesPlaybackAtZero() throws Exception {
        MainActivity main = PlaySongTest.openLibrary(RuntimeEnvironment.getApplication(), "Alpha");
        PlaySongTest.tapFirstSong(main);
        assertTrue(idleUntil(PlayerHolder::isPlaying, 5000));
        shadowOf(main).getNextStartedActivity();

        MainTabsFragment tabs = PlaySongTest.find(main.getSupportFragmentManager(), MainTabsFragment.class);
        ((SongListFragment) tabs.getCurrentFragment()).onMenuItemSelected(new RoboMenuItem(R.id.btn_actionbar_timer));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseFragmentActivity.class.getName(), opened.getComponent().getClassName());
        BaseFragmentActivity screen = Robolectric.buildActivity(BaseFragmentActivity.class, opened).setup().get();
        idleUntil(() -> false, 300);
        TimerSettingFragment timer = PlaySongTest.find(screen.getSupportFragmentManager(), TimerSettingFragment.class);
        View root = timer.requireView();

        // The picker scrolled one row down ("15") and left there.
        root.findViewById(R.id.scrollView).scrollTo(0, ((android.view.ViewGroup) root.findViewById(R.id.TimePickerList)).getChildAt(1).getLayoutParams().height);
        timer.onScrollStopped();
        // the selection frame lets the chosen number show through
        assertNotEquals(PixelFormat.OPAQUE, root.findViewById(R.id.pickerFrame).getBackground().getOpacity());
        root.findViewById(R.id.setButton).performClick();
        assertTrue(idleUntil(() -> CountdownTimer.Companion.getInstance().getTotalSeconds() == 900, 2000));
        assertEquals(View.VISIBLE, root.findViewById(R.id.WorkingPane).getVisibility());

        // A countdown at its last second: at zero the song pauses.
        CountdownTimer.Companion.getInstance().restart(1);
        long end = System.currentTimeMillis() + 5000;
        while (PlayerHolder.isPlaying() && System.currentTimeMillis() < end) {
            idleUntil(() -> false, 50);
            Thread.sleep(50);
        }
        assertTrue(!PlayerHolder.isPlaying());
        assertEquals(0, CountdownTimer.Companion.getInstance().getRemainingSeconds());
    }

    @Test
    public void stoppingTheCountdownInItsLastSecondKeepsTheSongPlaying() throws Exception {
        MainActivity main = PlaySongTest.openLibrary(RuntimeEnvironment.getApplication(), "Alpha");
        PlaySongTest.tapFirstSong(main);
        assertTrue(idleUntil(PlayerHolder::isPlaying, 5000));

        CountdownTimer timer = CountdownTimer.Companion.getInstance();
        timer.restart(1);
        assertTrue(idleUntil(() -> timer.getTotalSeconds() == 1, 2000));
        // the countdown waits out its last second when the user stops it
        Thread.sleep(200);
        timer.stop();
        for (int waited = 0; waited < 1500; waited += 50) {
            idleUntil(() -> false, 50);
            Thread.sleep(50);
        }
        assertTrue(PlayerHolder.isPlaying());
    }
}
