package com.dorvira.alsong.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorvira.alsong.R;
import com.dorvira.alsong.lyric.Lyric5Lines;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.LyricState;
import unnamed.MediaPlayerManager;
import unnamed.MediaPlayerStateTracker;
import unnamed.RxBus;

/**
 * The lock-screen player over the user's wallpaper: the lyric lines the sync sends are shown, the
 * started ones bright; an error shows its message; a short drag keeps the screen, a long one
 * unlocks it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = NoWallpaperShadow.class)
public class UserThemeOfLockScreenActivityTest {

    @After
    public void tearDown() {
        MediaPlayerStateTracker.Companion.clearInstance();
        RxBus.clearInstance();
        MediaPlayerManager.Companion.destroyInstance();
    }

    @Test
    public void showsTheLyricLinesAndALongDragUnlocks() {
        Application app = RuntimeEnvironment.getApplication();
        // Crashlytics logs the player's start; it needs the app's Firebase.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setProjectId("alsong-test").setApiKey("test").build());
        }
        // The player's state reaches the screen as the app wires it at start.
        MediaPlayerManager.Companion.createInstance(app);
        RxBus.initInstance(MediaPlayerManager.Companion.requireInstance());
        MediaPlayerStateTracker.Companion.initInstance(RxBus.requireInstance());

        UserThemeOfLockScreenActivity activity =
                Robolectric.buildActivity(UserThemeOfLockScreenActivity.class).setup().get();

        String[] words = {"one", "two", "three", "four", "five"};
        Lyric5Lines.LineInfo[] infos = new Lyric5Lines.LineInfo[5];
        for (int i = 0; i < 5; i++) {
            infos[i] = new Lyric5Lines.LineInfo(words[i], i * 1000L, (i + 1) * 1000L);
        }
        // At 1.5 s the first two lines have started.
        EventBus.getDefault().post(new LyricState.LyricsLoaded(new Lyric5Lines(1500L, infos)));

        int[] ids = {R.id.line1, R.id.line2, R.id.line3, R.id.line4, R.id.line5};
        int bright = ContextCompat.getColor(app, R.color.white_fixed);
        int dim = ContextCompat.getColor(app, R.color.white40);
        for (int i = 0; i < 5; i++) {
            TextView line = activity.findViewById(ids[i]);
            assertEquals(words[i], line.getText().toString());
            assertEquals(i < 2 ? bright : dim, line.getCurrentTextColor());
        }

        // No lyrics for the song (-1): a message on the first two lines, the rest empty.
        EventBus.getDefault().post(new LyricState.LyricsLoaded(new Lyric5Lines(-1, 0L, new String[]{"", "", "", "", ""})));
        assertEquals(app.getString(R.string.lockscreen_no_lyric1), ((TextView) activity.findViewById(R.id.line1)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.line3)).getText().toString());

        drag(activity, 400f, 450f);
        assertFalse(activity.isFinishing());
        drag(activity, 400f, 520f);
        assertTrue(activity.isFinishing());
    }

    private static void drag(UserThemeOfLockScreenActivity activity, float fromY, float toY) {
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50f, fromY, 0));
        activity.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50f, toY, 0));
    }
}
