package com.dorvira.alsong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dorvira.alsong.main.MainActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: opens the app as the launcher does (SplashActivity, which waits for AlsongAndroid's
 * ad SDK start) and follows it to the main screen, as a user reaches it.
 */
public final class AppLaunch {
    private AppLaunch() {
    }

    public static SplashActivity splash() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** The main screen the splash opens. */
    public static MainActivity main() throws InterruptedException {
        Intent next = nextStarted(splash(), 20);
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Runs the main looper (and the coroutines' delays) until the activity starts another screen of the app. */
    public static Intent nextStarted(Activity from, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            idleTenth();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
        }
        return null;
    }

    public static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) idleTenth();
    }

    private static void idleTenth() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(5);
    }
}
