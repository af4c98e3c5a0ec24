package com.dorvira.alsong.playview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.main.MainActivity;
import com.dorvira.alsong.main.SongListFragment;
import com.dorvira.alsong.service.AlsongService;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.LibraryScanTest;
import unnamed.MainTabsFragment;
import unnamed.MediaLibrary;
import unnamed.MediaPlayerManager;
import unnamed.MediaStateBus;
import unnamed.PlayerSettings;
import unnamed.PlayBarFragment;
import unnamed.PlayerHolder;
import unnamed.PlayerImplTest;
import unnamed.PlayerManager;
import unnamed.PlayerNotificationController;
import unnamed.RepeatModeStore;

/**
 * Playing a song as a user does: a tap on a row of the all-songs tab plays it through the player
 * (media3, on WAV files the test writes), the play bar and the player screen show it, the service
 * comes up in the foreground, and its notification actions pause, resume and skip.
 */
@RunWith(AppTestRunner.class)
public class PlaySongTest {
    private Application app;
    private MainActivity main;

    @Before
    public void openTheLibraryTab() throws Exception {
        app = RuntimeEnvironment.getApplication();
        main = openLibrary(app, "Alpha", "Beta");
    }

    /**
     * The device's songs (WAV files in Music/, in MediaStore) and the main screen on its all-songs
     * tab, as the splash screen opens it.
     */
    public static MainActivity openLibrary(Application app, String... titles) throws Exception {
        // Robolectric connects Firebase's session service with no binder (a device hands over the
        // service's messenger), so the sessions client's send fails on its thread; that failure
        // alone is dropped, anything else still reaches the app's crash handler.
        Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (e instanceof NullPointerException && Arrays.toString(e.getStackTrace()).contains("SessionLifecycleClient")) return;
            e.printStackTrace();
            if (appHandler != null) appHandler.uncaughtException(thread, e);
        });
        // As in a new process: the shuffle setting, read once, is read from this test's app.
        PlayerSettings.refresh();
        // Repeat one: Robolectric's audio output takes a song in no time, so the song plays on while the test looks.
        RepeatModeStore.INSTANCE.setRepeatMode(1);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        PlayerImplTest.installPcmDecoder();
        Robolectric.setupContentProvider(LibraryScanTest.MediaProvider.class, MediaStore.AUTHORITY);
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        for (String title : titles) {
            ContentValues row = new ContentValues();
            // The file runs 15 minutes (its row says two): Robolectric's audio output takes a file in no time,
            // and a shorter one ends and repeats while a test presses pause, which isn't heard then.
            row.put("_data", PlayerImplTest.writeWav(new File(music, title + ".wav"), 900000).getPath());
            row.put("title", title);
            row.put("is_music", 1);
            row.put("duration", 120000);
            row.put("album", "Tones");
            row.put("album_id", 7);
            row.put("artist", "Tester");
            row.put("artist_id", 9);
            app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        }
        MediaLibrary.refresh();
        // The splash screen waits for the ad SDK's start before the main screen (AlsongAndroid.waitForStartupSignal).
        idleUntil(() -> false, 3000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> false, 2000);
        return main;
    }

    /** Taps the all-songs tab's first row. */
    public static void tapFirstSong(MainActivity main) {
        MainTabsFragment tabs = find(main.getSupportFragmentManager(), MainTabsFragment.class);
        assertTrue(tabs.getCurrentFragment() instanceof SongListFragment);
        RecyclerView list = (RecyclerView) find(tabs.getCurrentFragment().requireView(), RecyclerView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        clickable(list.findViewHolderForAdapterPosition(0).itemView).performClick();
    }

    @Test
    public void tappedSongPlaysAndShows() throws Exception {
        tapFirstSong(main);

        assertTrue(idleUntil(PlayerHolder::isPlaying, 5000));
        assertEquals("Alpha", PlayerManager.getCurrentSong().getDisplayName());
        assertTrue(startedServices().contains(AlsongService.class.getName()));

        PlayBarFragment bar = find(main.getSupportFragmentManager(), PlayBarFragment.class);
        assertEquals("Alpha", ((TextView) bar.requireView().findViewById(R.id.titleText)).getText().toString());

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), opened.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, opened).setup().get();
        idleUntil(() -> false, 300);
        assertEquals("Alpha", ((TextView) player.findViewById(R.id.playerSongTitle)).getText().toString());

        // The next button moves to the second song, which plays.
        player.findViewById(R.id.nextButton).performClick();
        assertTrue(idleUntil(() -> PlayerHolder.isPlaying() && "Beta".equals(PlayerManager.getCurrentSong().getDisplayName()), 5000));
        assertTrue(idleUntil(() -> "Beta".equals(((TextView) player.findViewById(R.id.playerSongTitle)).getText().toString()), 1000));
    }

    @Test
    public void playerScreenSetsSpeedShuffleAndABRepeat() throws Exception {
        tapFirstSong(main);
        assertTrue(idleUntil(PlayerHolder::isPlaying, 5000));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idleUntil(() -> false, 300);

        player.findViewById(R.id.langSpeedButton).performClick();
        assertEquals("1.5x", ((TextView) player.findViewById(R.id.langSpeedButton)).getText().toString());
        assertTrue(idleUntil(() -> MediaStateBus.getInstance().blockingFirst().getSpeed() == 1.5f, 1000));

        player.findViewById(R.id.shuffleButton).performClick();
        assertTrue(PlayerSettings.isEnabled());

        // A-B repeat: the first tap sets A, the second B; the release button ends it.
        View ab = player.findViewById(R.id.abRepeatButtonView);
        ab.performClick();
        ab.performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.repeatReleaseButton).getVisibility());
        player.findViewById(R.id.repeatReleaseButton).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.repeatReleaseButton).getVisibility());
    }

    @Test
    public void seekBarDragMovesThePlayer() throws Exception {
        tapFirstSong(main);
        assertTrue(idleUntil(PlayerHolder::isPlaying, 5000));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        SeekBar bar = player.findViewById(R.id.playingSeekBar);
        assertTrue(idleUntil(() -> bar.getMax() == 120000 && bar.getWidth() > 0, 1000));

        // The user drags the thumb to three quarters of the bar and lets go.
        float x = bar.getPaddingLeft() + 0.75f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0));
        }
        assertEquals("1:30", ((TextView) player.findViewById(R.id.playingTime)).getText().toString());
        assertTrue(idleUntil(() -> PlayerHolder.getPlayer().getMusicPlayer().getCurrentPosition() >= 90000, 2000));
    }

    @Test
    public void notificationActionsPauseResumeAndSkip() throws Exception {
        tapFirstSong(main);
        assertTrue(idleUntil(PlayerHolder::isPlaying, 5000));
        AlsongService service = Robolectric.buildService(AlsongService.class).create().get();

        service.onStartCommand(new Intent(AlsongService.ACTION_PAUSE), 0, 1);
        assertTrue(idleUntil(() -> !PlayerHolder.isPlaying(), 2000));
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        service.onStartCommand(new Intent(AlsongService.ACTION_PLAY), 0, 2);
        assertTrue(idleUntil(PlayerHolder::isPlaying, 2000));

        service.onStartCommand(new Intent(AlsongService.ACTION_NEXT), 0, 3);
        assertTrue(idleUntil(() -> "Beta".equals(PlayerManager.getCurrentSong().getDisplayName()), 2000));
        service.onStartCommand(new Intent(AlsongService.ACTION_PREV), 0, 4);
        // The prev's play is queued on the player's thread behind its song's load; its Playing event, handled after
        // the close, would post the notification again: the close waits until that thread has nothing left.
        assertTrue(idleUntil(() -> PlayerHolder.isPlaying() && "Alpha".equals(PlayerManager.getCurrentSong().getDisplayName())
                && playerHandler().getLooper().getQueue().isIdle(), 2000));

        // The close action (the notification's fourth): once the player's Paused event has run, no notification is left.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getNotification(PlayerNotificationController.SERVICE_NOTIFICATION_ID);
        service.onStartCommand(shadowOf(shown.actions[3].actionIntent).getSavedIntent(), 0, 5);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(idleUntil(() -> !PlayerHolder.isPlaying(), 2000));
        assertEquals(0, shadowOf(notifications).size());
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(started.getComponent().getClassName());
        }
        return names;
    }

    /** Runs the fake clock in 50 ms steps (the player's own thread with it) until done holds. */
    public static boolean idleUntil(BooleanSupplier done, int maxMillis) throws InterruptedException {
        for (int waited = 0; waited < maxMillis; waited += 50) {
            // The player's thread first does what is due, then the clock moves.
            Handler player = playerHandler();
            if (player != null) {
                CountDownLatch caughtUp = new CountDownLatch(1);
                player.post(caughtUp::countDown);
                caughtUp.await(1, TimeUnit.SECONDS);
            }
            if (done.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return done.getAsBoolean();
    }

    /** The handler of the current player's thread (MediaPlayerManager's PlayerThread), if there is one. */
    private static Handler playerHandler() {
        try {
            Field thread = MediaPlayerManager.class.getDeclaredField("playerThread");
            thread.setAccessible(true);
            Field instance = MediaPlayerManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            Object manager = instance.get(null);
            return manager == null ? null : new Handler(((HandlerThread) thread.get(manager)).getLooper());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    public static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row's view that takes the tap. */
    public static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = clickable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
