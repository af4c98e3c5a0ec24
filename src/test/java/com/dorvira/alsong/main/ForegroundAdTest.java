package com.dorvira.alsong.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import java.time.Duration;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import com.dorvira.alsong.AppTestRunner;
import unnamed.PlaybackControlImpl;

/**
 * The app back in the foreground (InterstitialAdController, on ProcessLifecycleOwner's events): a
 * paid user gets no interstitial but one more removed ad. ProcessLifecycleOwner is a JVM-wide
 * singleton that counts the started activities of every earlier test's app, so this test runs in
 * a sandbox of its own (the instrumentedPackages setting gives it one), as in a fresh process.
 */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = "androidx.lifecycle")
public class ForegroundAdTest {
    @BeforeClass
    public static void startServers() throws Exception {
        MainScreenAdsTest.startServers();
    }

    @AfterClass
    public static void stopServers() {
        MainScreenAdsTest.stopServers();
    }

    @Before
    public void setUp() {
        com.dorvira.alsong.SplashAdTest.restartLoginModule();
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void logOut() throws InterruptedException {
        new MainScreenAdsTest().logOut();
    }

    @Test
    public void aPaidUserBackInTheAppGetsNoInterstitialButARemovedAdCount() throws Exception {
        MainScreenAdsTest.logInPremiumMember("park@example.com");
        ActivityController<MainActivity> main = MainScreenAdsTest.launchMain();
        PlaybackControlImpl removedAds = new PlaybackControlImpl(RuntimeEnvironment.getApplication());
        long before = removedAds.getPosition();

        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.start().resume();
        MainScreenAdsTest.idleUntil(() -> removedAds.getPosition() == before + 1);
    }
}
