package com.dorvira.alsong.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import com.dorvira.alsong.R;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.dorvira.alsong.AppTestRunner;
import java.time.Duration;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.InterstitialEventListener;

/**
 * The main screen's wait for the intro ad (up to ad_wait_timeout_millis, 3 s) ends as soon as the
 * ad's load finishes (ForwardingCollector hands the intro ad's events to MainViewModel), and the
 * exit ad's failed load after back at the root ends the app. The ad events run on JVM-wide flows
 * that the earlier tests' screens still collect, so each test runs in a sandbox of its own (a
 * package name nothing holds), as in a fresh process.
 */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = "stubs.introad")
public class IntroAdWaitTest {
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
    public void introAdWaitEndsWhenItsLoadFails() throws Exception {
        MainViewModel model = MainScreenAdsTest.launchMain().get().getViewModel();
        assertFalse(model.getUiState().getValue().isIntroAdShow());
        // the intro placement: no intro ad ready yet, so the screen waits for its load
        BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (s, c) -> model.handleEvent(MainEvent.ClickBottomBanner.INSTANCE, c));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // the ad SDK answers: no fill
        new InterstitialEventListener(model.getIntroAd()).onAdLoadFailed(model.getIntroAd().getUnitId(), new NoFill());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("the wait ended before its timeout", model.getUiState().getValue().isIntroAdShow());
    }

    /** Online, the exit survey (its page from the CDN setting) once opened: a free user's back at the root loads the exit ad; its failed load ends the app. */
    @Test
    @Config(instrumentedPackages = "stubs.exitad") // a sandbox of its own too
    public void backAtTheRootLoadsTheExitAdAndEndsTheAppWhenItFails() throws Exception {
        com.dorvira.alsong.main.MainActivity main = MainScreenAdsTest.launchMain().get();
        MainScreenAdsTest.goOnline();
        main.onBackPressed();
        MainScreenAdsTest.idleUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof unnamed.ExitDialogFragment));
        unnamed.ExitDialogFragment survey = (unnamed.ExitDialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof unnamed.ExitDialogFragment).findFirst().get();
        stubs.CdnServer cdn = com.dorvira.alsong.lyric.SharedServers.cdn();
        cdn.put("survey.html", "<html><body>설문</body></html>");
        survey.requireView().findViewById(R.id.surveyButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the survey opens in the browser at the server's page (the CDN setting)
        assertEquals(cdn.url() + "/survey.html", shadowOf(main).getNextStartedActivity().getDataString());

        main.onBackPressed();
        MainViewModel model = main.getViewModel();
        MainScreenAdsTest.idleUntil(() -> unnamed.MrecAdManager.mrecViews.containsKey(model.getMrecAd()));
        assertFalse(main.isFinishing());
        // the ad SDK answers the exit ad's load: no fill
        new unnamed.MrecAdListener(model.getMrecAd()).onAdLoadFailed(model.getMrecAd().getUnitId(), new NoFill());
        MainScreenAdsTest.idleUntil(main::isFinishing);
    }

    private static final class NoFill implements MaxError {
        @Override public int getCode() { return 204; }
        @Override public String getMessage() { return "No Fill"; }
        @Override public int getMediatedNetworkErrorCode() { return 0; }
        @Override public String getMediatedNetworkErrorMessage() { return ""; }
        @Override public MaxAdWaterfallInfo getWaterfall() { return null; }
        @Override public long getRequestLatencyMillis() { return 0; }
        @Override public String getAdLoadFailureInfo() { return ""; }
    }
}
