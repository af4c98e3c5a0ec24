package com.dorvira.alsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorvira.alsong.main.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.CdnServer;

/**
 * The app start as the launcher runs it, with the manifest's application (AlsongAndroid): the
 * splash screen's update check against the CDN stand-in and the hand-off to the main screen. The song database is the in-memory one
 * AppTestRunner hands in (ShadowRealmManager), the same on every machine.
 */
@RunWith(AppTestRunner.class)
public class AppStartTest {
    private CdnServer cdn;

    @Before
    public void startCdn() throws Exception {
        cdn = CdnServer.start(0);
        System.setProperty(CdnServer.URL_PROPERTY, cdn.url());
    }

    @After
    public void stopCdn() {
        System.clearProperty(CdnServer.URL_PROPERTY);
        cdn.stop();
    }

    /** Runs the main looper (and the coroutines' delays) until the activity starts another screen of the app. */
    private static Intent nextStarted(Activity from, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(5);
        }
        return null;
    }

    private SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void launcherStartsTheAppAndTheSplashOpensTheMainScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AlsongAndroid);
        cdn.put("version/version_info.json", "{\"version_android\":{\"recommend\":\"1.0\",\"forced\":\"1.0\"}}");

        Intent next = nextStarted(launch(), 20);

        assertNotNull("the splash screen opens the next screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
