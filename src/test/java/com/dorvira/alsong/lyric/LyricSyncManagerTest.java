/*
 * Drives LyricSyncManager with playback positions through RxBus and lyric events through EventBus,
 * then checks the 5-line windows it posts as LyricsLoaded. setUp builds RxBus on a do-nothing
 * controller, then the state tracker, announces the song and only then starts the manager.
 * tearDown undoes these steps in reverse, so each test begins with fresh singletons. Windows may
 * be written on another thread, hence the volatile field and the polling in await.
 */
package com.dorvira.alsong.lyric;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dorvira.alsong.R;
import com.dorvira.alsong.common.LocalSong;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.Supplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.LyricState;
import unnamed.MediaPlayerController;
import unnamed.MediaPlayerStateTracker;
import unnamed.RxBus;

/** The playing song's lyrics handed on as 5-line windows that follow the playback position. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LyricSyncManagerTest {

    /** The windows' reader, as the widgets and the lock screen are. */
    public static class Windows {
        /**
         * volatile so a window written on the posting thread is visible to await's polling on the
         * test thread.
         */
        volatile Lyric5Lines last;
        @Subscribe public void onEvent(LyricState.LyricsLoaded e) { last = e.getLyric5Lines(); }
    }

    private final Windows windows = new Windows();
    private RxBus bus;
    private final LocalSong song = new LocalSong();

    @Before
    public void setUp() {
        // The player's listener is driven by the test, as the player drives it while playing.
        MediaPlayerController controller = (MediaPlayerController) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {MediaPlayerController.class}, (p, m, a) -> null);
        // The proxy returns null from every method, so no real player is involved. RxBus must
        // exist before requireInstance and before the tracker that takes it.
        RxBus.initInstance(controller);
        bus = RxBus.requireInstance();
        MediaPlayerStateTracker.Companion.initInstance(bus);
        song.setMediaId(4000);
        // Announced before the manager starts; both tests post events carrying this same
        // LocalSong.
        bus.onSongChanged(song);
        EventBus.getDefault().register(windows);
        LyricSyncManager.INSTANCE.start();
    }

    @After
    public void tearDown() {
        LyricSyncManager.INSTANCE.stop();
        EventBus.getDefault().unregister(windows);
        MediaPlayerStateTracker.Companion.clearInstance();
        RxBus.clearInstance();
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 s). On timeout it returns null, so the
        // asserts that follow fail instead of hanging.
        for (int i = 0; i < 100 && value.get() == null; i++) Thread.sleep(50);
        return value.get();
    }

    @Test
    public void windowStartsAtTheLineBeingSungAndFollowsWithTheNextLines() throws Exception {
        // a and a' share 1.00 s, forming one timed line that fills the window's first two rows.
        List<LyricApi.LyricLine> lines = LyricApi.INSTANCE.parseLyricLines("[00:01.00]a\n[00:01.00]a'\n[00:02.00]b\n[00:03.00]c");
        // 1500 ms lies between 1000 and 2000, so the window starts at a, and its next sync time is
        // b's 2000.
        bus.onPlaybackProgress(1500);
        EventBus.getDefault().post(new LyricState.Loaded(song, lines, 1, "", ""));
        Lyric5Lines window = await(() -> windows.last != null && "a".equals(windows.last.getFirstLyric()) ? windows.last : null);
        assertEquals("a'", window.getSecondLyric());
        assertEquals("b", window.getThirdLyric());
        assertEquals("c", window.getFourthLyric());
        assertEquals(2000, window.getFirstNextSyncTime());

        // Past 2000 the window moves on to start at b, with c after it.
        bus.onPlaybackProgress(2500);
        window = await(() -> windows.last != null && "b".equals(windows.last.getFirstLyric()) ? windows.last : null);
        assertEquals("c", window.getSecondLyric());
        // The manager keeps the last window it posted as its current lyrics.
        assertEquals(window, LyricSyncManager.INSTANCE.getCurrentLyrics());
    }

    @Test
    public void networkErrorIsShownAsItsThreeMessageLines() throws Exception {
        // A Progress code of -3 yields a window carrying that error code, whose rows are the
        // network-error message strings; the fourth row is empty.
        EventBus.getDefault().post(new LyricState.Progress(song, -3));
        Lyric5Lines window = await(() -> windows.last != null && windows.last.getErrorCode() == -3 ? windows.last : null);
        android.content.Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.widget_network_error_nolyric_1), window.getFirstLyric());
        assertEquals(context.getString(R.string.widget_network_error_nolyric_3), window.getThirdLyric());
        assertEquals("", window.getFourthLyric());
    }
}
