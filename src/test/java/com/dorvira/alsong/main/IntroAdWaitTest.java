package com.dorvira.alsong.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.os.Looper;
import com.dorvira.alsong.R;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.dorvira.alsong.AppTestRunner;
import java.lang.reflect.Proxy;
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
import org.robolectric.shadows.ShadowDialog;
import unnamed.InterstitialEventListener;

/**
 * The main screen's wait for the intro ad (up to ad_wait_timeout_millis, 3 s) ends as soon as the
 * ad's load finishes (ForwardingCollector hands the intro ad's events to MainViewModel); after back
 * at the root the exit ad's failed load ends the app and its fill shows the exit-ad dialog. The ad
 * events run on JVM-wide flows that the earlier tests' screens still collect, so each test runs in
 * a sandbox of its own (a package name nothing holds), as in a fresh process.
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

    /** Online, with the exit survey once opened, a free user's back at the root. */
    private static MainActivity backAtTheRootAfterTheSurvey() throws Exception {
        MainActivity main = MainScreenAdsTest.launchMain().get();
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
        return main;
    }

    /** Back at the root loads the exit ad; the ad SDK (no ad server offline) answers no fill, after its own start, and the app ends. */
    @Test
    @Config(instrumentedPackages = "stubs.exitad") // a sandbox of its own too
    public void backAtTheRootLoadsTheExitAdAndEndsTheAppWhenItFails() throws Exception {
        MainActivity main = backAtTheRootAfterTheSurvey();
        // the SDK answers on its own threads: seconds of real time
        for (long end = System.currentTimeMillis() + 30000; !main.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(unnamed.MrecAdManager.mrecViews.containsKey(main.getViewModel().getMrecAd()));
        assertTrue("the exit ad's load answered", main.isFinishing());
    }

    /** With a fill, the exit-ad dialog shows the MREC whole at its size on a narrow phone, its title and both buttons; 종료하기 ends the app. */
    @Test
    @Config(instrumentedPackages = "stubs.exitaddialog", qualifiers = "w320dp-h640dp")
    public void exitAdDialogShowsItsMrecTitleAndButtons() throws Exception {
        MainActivity main = backAtTheRootAfterTheSurvey();
        // the ad SDK's answer, a fill (no ad server here), given before its own no fill can come
        unnamed.MrecAd mrecAd = main.getViewModel().getMrecAd();
        new unnamed.MrecAdListener(mrecAd).onAdLoaded((MaxAd) Proxy.newProxyInstance(MaxAd.class.getClassLoader(), new Class<?>[] {MaxAd.class},
                (p, m, a) -> m.getReturnType() == String.class ? "" : m.getReturnType() == MaxAdFormat.class ? MaxAdFormat.MREC : m.getReturnType() == long.class ? (Object) 0L : m.getReturnType() == double.class ? (Object) 0.0 : null));
        MainScreenAdsTest.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof unnamed.ExitAdDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View mrec = unnamed.MrecAdManager.mrecViews.get(mrecAd);
        float dp = main.getResources().getDisplayMetrics().density;
        assertEquals(300 * dp, mrec.getWidth(), 1);
        assertEquals(250 * dp, mrec.getHeight(), 1);
        Rect ad = new Rect();
        assertTrue("the whole MREC shows", mrec.getGlobalVisibleRect(ad) && ad.width() == mrec.getWidth());
        for (int id : new int[] {R.id.ad_title, R.id.ad_dialog_cancel, R.id.ad_dialog_confirm}) {
            View view = dialog.findViewById(id);
            Rect shown = new Rect();
            assertTrue("fully in the dialog's window", view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
        }
        dialog.findViewById(R.id.ad_dialog_confirm).performClick();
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
