/*
 * Checks FeedBottomSheetAdLauncher's routing. A CPC ad's URI goes to the wrapped host launcher and
 * no activity starts. A CPA ad skips the host and starts a bottom-sheet activity whose fragment
 * shows the banner from the unit given to the launcher, above a web view that loads the ad's URI.
 * HostLauncher only records URIs, so the test can see which path each launch took. The ad helper
 * builds ads that differ only in id and revenue type.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.presentation.LaunchInfo;
import com.zenvitec.buzzad.benefit.presentation.Launcher;
import com.zenvitec.buzzad.browser.BuzzAdJavascriptInterface;
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheet;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.BuzzAdServer;

/** An action ad's landing page opens in a bottom sheet with the banner unit's ad; other ads go to the host's launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedBottomSheetAdLauncherTest {
    private BuzzAdServer server;

    @Before
    public void startServer() throws Exception {
        server = BuzzAdServer.start(0);
        System.setProperty(BuzzAdServer.URL_PROPERTY, "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(BuzzAdServer.URL_PROPERTY);
    }

    /** The host's launcher: it keeps the pages it was asked to open. */
    private static class HostLauncher implements Launcher {
        /**
         * Each launch that reaches the host adds one URI here. The size check after the CPA launch
         * relies on this.
         */
        final List<Uri> launched = new ArrayList<>();

        /**
         * The shorter overloads forward to the four-argument one with null listener and
         * interfaces, so every overload records exactly once.
         */
        @Override public void launch(Context context, LaunchInfo launchInfo) { launch(context, launchInfo, null); }

        @Override public void launch(Context context, LaunchInfo launchInfo, LauncherEventListener listener) { launch(context, launchInfo, listener, null); }

        @Override
        public void launch(Context context, LaunchInfo launchInfo, LauncherEventListener listener,
                           List<Class<? extends BuzzAdJavascriptInterface>> javascriptInterfaces) {
            launched.add(launchInfo.getUri());
        }
    }

    /**
     * Reward 10 and fixed text. Only the id and the revenue type change between the two launches
     * in the test.
     */
    private static Ad ad(String id, AdRevenueType type) {
        return new Ad(id, "광고", "desc", null, null, 10, null, null, type);
    }

    @Test
    public void actionAdOpensInTheSheetWithTheBannerAndOtherAdsGoToTheHostLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BuzzAdBenefit.init(app, new BuzzAdBenefitConfig.Builder(app).build());
        // The banner ad is stored under "banner1", the same unit id handed to the launcher below.
        // That is why the sheet's banner can fill from it.
        server.addAd("banner1", "b1", "배너 광고", "desc", 5, null);
        HostLauncher host = new HostLauncher();
        FeedBottomSheetAdLauncher launcher = new FeedBottomSheetAdLauncher(host, "banner1");

        // The CPC launch must reach the host with its URI unchanged and must leave no started
        // activity behind.
        launcher.launch(app, new LaunchInfo(Uri.parse("http://127.0.0.1/click"), ad("a1", AdRevenueType.CPC)));
        assertEquals(List.of(Uri.parse("http://127.0.0.1/click")), host.launched);
        assertNull(shadowOf(app).getNextStartedActivity());

        // After the CPA launch the host list still holds only the earlier click, and the sheet
        // intent is taken from the application's started-activity queue.
        launcher.launch(app, new LaunchInfo(Uri.parse("http://127.0.0.1/action"), ad("a2", AdRevenueType.CPA)));
        assertEquals(1, host.launched.size());
        Intent sheet = shadowOf(app).getNextStartedActivity();
        // Robolectric only records started activities, so the captured intent is used to build and
        // set up the sheet activity by hand.
        ZenvitecBottomSheet activity = Robolectric.buildActivity(ZenvitecBottomSheet.class, sheet).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        View banner = fragment.requireView().findViewById(R.id.feedBannerAdView);
        // This is the same polling as waitFor, up to about 5 seconds, but without an assert. The
        // visibility assert that follows reports a timeout.
        for (int i = 0; i < 500 && banner.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.VISIBLE, banner.getVisibility());
        // The first child fragment's root view is the WebView itself. The cast fails if the page
        // is wrapped in another view.
        WebView page = (WebView) fragment.getChildFragmentManager().getFragments().get(0).requireView();
        assertEquals("http://127.0.0.1/action", shadowOf(page).getLastLoadedUrl());
    }
}
