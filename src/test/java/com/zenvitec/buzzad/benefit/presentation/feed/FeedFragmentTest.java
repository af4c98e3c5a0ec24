/*
 * Runs FeedFragment in a bare FragmentActivity against the stub server. Each init helper builds a
 * feed config, initialises the SDK with it, grants consent and sets user id "app:u1", so rewards
 * can be read back per user. The unit-id form turns off the tab and filter UI, so the list starts
 * directly with ads. showFeed adds the fragment. laidOut forces a 480×800 layout so the
 * RecyclerView creates row views. The tests cover: preload, then a tap paid once; the list after
 * recreation; an empty unit seen through preload and through the error view; and the filter row
 * switching category.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import stubs.BuzzAdServer;

/**
 * The benefit feed as the cash-button SDK opens it (its settings: no tab or filter UI): preload,
 * the ad tab's list, a tap that pays its reward; with the filter row, a category shows its ads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedFragmentTest {
    private BuzzAdServer server;
    /**
     * Assigned in setUp so the init helpers and the error-string lookup can use it without a
     * parameter.
     */
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = BuzzAdServer.start(0);
        System.setProperty(BuzzAdServer.URL_PROPERTY, "http://127.0.0.1:" + server.port());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(BuzzAdServer.URL_PROPERTY);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private FeedConfig init(FeedConfig.Builder builder) {
        FeedConfig feedConfig = builder.build();
        BuzzAdBenefit.init(app, new BuzzAdBenefitConfig.Builder(app).setFeedConfig(feedConfig).build());
        BuzzAdBenefit.getPrivacyPolicyManager().grantConsent();
        // The builder starts from the current profile and replaces only the user id. The stub
        // server's totalReward is queried with this same id.
        BuzzAdBenefit.setUserProfile(new UserProfile.Builder(BuzzAdBenefit.getUserProfile()).userId("app:u1").build());
        return feedConfig;
    }

    private FeedConfig init(String unitId) {
        return init(new FeedConfig.Builder(app, unitId).tabUiEnabled(false).filterUiEnabled(false));
    }

    private FeedFragment showFeed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedFragment fragment = new FeedFragment();
        // commitNow attaches the fragment synchronously. The idle then runs whatever the fragment
        // posted while starting.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * Under Robolectric a RecyclerView creates children only after a measure and layout pass, so
     * without this getChildCount stays 0. The pass runs again on every poll because new data needs
     * a new layout. The count is therefore laid-out rows, not adapter items.
     */
    private static RecyclerView laidOut(FeedFragment fragment) {
        View root = fragment.requireView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root.findViewById(R.id.feedListView);
    }

    @Test
    public void preloadedFeedShowsAdsAndPaysATappedAdOnce() throws Exception {
        server.addAd("feed1", "a1", "첫 광고", "desc", 25, null);
        server.addAd("feed1", "a2", "둘째 광고", "desc", 10, null);
        FeedConfig feedConfig = init("feed1");
        AtomicReference<String> result = new AtomicReference<>();
        // The preload listener records either outcome as a string, so one assert shows an error
        // message if the preload fails.
        new FeedHandler(feedConfig).preload(new FeedHandler.FeedPreloadListener() {
            @Override public void onPreloaded() { result.set("preloaded"); }
            @Override public void onError(AdError adError) { result.set("error " + adError.getMessage()); }
        });
        waitFor(() -> result.get() != null);
        assertEquals("preloaded", result.get());

        FeedFragment fragment = showFeed();
        // The root's first child is the total-reward text.
        TextView total = (TextView) ((ViewGroup) fragment.requireView()).getChildAt(0);
        waitFor(() -> laidOut(fragment).getChildCount() == 3); // the two ads, then the privacy policy
        RecyclerView list = laidOut(fragment);
        // 35 is the sum of the two ads' rewards, 25 + 10.
        assertEquals("35", total.getText().toString());

        // Row path: list child 0 is the first ad item, and its first child is the row layout.
        // Within the row, child 0 is the title and child 2 is the reward label.
        LinearLayout row = (LinearLayout) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        assertEquals("첫 광고", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("+25", ((TextView) row.getChildAt(2)).getText().toString());
        row.performClick();
        // After the tap the total drops from 35 to 10, because the paid 25 no longer counts. The
        // server has credited 25, and the row's reward label is empty.
        waitFor(() -> total.getText().toString().equals("10"));
        assertEquals(25, server.totalReward("app:u1"));
        assertEquals("", ((TextView) row.getChildAt(2)).getText().toString());

        // a second tap asks for nothing more, and a new load knows the ad was paid
        row.performClick();
        // A fresh synchronous load made on the test thread. A total of 10 shows the paid ad's 25
        // is left out of newly loaded data too.
        FeedHandler.FeedItems again = FeedHandler.Companion.load(feedConfig);
        assertEquals(25, server.totalReward("app:u1"));
        assertEquals(10, again.getTotalReward());
    }

    @Test
    public void aFeedRecreatedWithItsScreenShowsItsAdsAgain() throws Exception {
        server.addAd("feed3", "c1", "다시 광고", "desc", 7, null);
        init("feed3");
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FeedFragment(), "feed").commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys and rebuilds the activity. The fragment manager restores the tagged
        // fragment, so it is fetched again by tag, because a reference taken earlier would point
        // at the destroyed instance.
        screen.recreate(); // the phone turned
        FeedFragment fragment = (FeedFragment) screen.get().getSupportFragmentManager().findFragmentByTag("feed");
        TextView total = (TextView) ((ViewGroup) fragment.requireView()).getChildAt(0);
        // Two rows are expected: the single 7-point ad, then the privacy-policy row. The total
        // then reads 7.
        waitFor(() -> laidOut(fragment).getChildCount() == 2); // the ad, then the privacy policy
        assertEquals("7", total.getText().toString());
    }

    @Test
    public void preloadOfAnEmptyUnitReportsAnError() throws Exception {
        // No ads are added for "empty", so the preload must end in onError with type
        // EMPTY_RESPONSE instead of onPreloaded.
        FeedConfig feedConfig = init("empty");
        AtomicReference<AdError> error = new AtomicReference<>();
        new FeedHandler(feedConfig).preload(new FeedHandler.FeedPreloadListener() {
            @Override public void onPreloaded() { }
            @Override public void onError(AdError adError) { error.set(adError); }
        });
        waitFor(() -> error.get() != null);
        assertEquals("EMPTY_RESPONSE", error.get().getErrorType().name());
    }

    @Test
    public void anEmptyUnitShowsTheErrorView() throws Exception {
        init("empty");
        FeedFragment fragment = showFeed();
        View errorFrame = fragment.requireView().findViewById(R.id.feedErrorViewFrame);
        // The error frame must become visible, its first child must show the no-ads string, and
        // the loading view must be gone.
        waitFor(() -> errorFrame.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.bz_feed_error_no_ads), ((TextView) ((ViewGroup) errorFrame).getChildAt(0)).getText().toString());
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.feedLoadingView).getVisibility());
    }

    @Test
    public void theFilterRowShowsTheChosenCategorysAds() throws Exception {
        server.addAd("feed2", "b1", "구매 혜택", "desc", 5, null, "EXCPS");
        server.addAd("feed2", "b2", "앱 설치", "desc", 30, null, "CPA");
        server.addAd("feed2", "b3", "둘러보기", "desc", 3, null, "CPC");
        // No UI flags are turned off here, so the filter row leads the list.
        init(new FeedConfig.Builder(app, "feed2"));
        FeedFragment fragment = showFeed();
        // the filter row first; the whole-feed choice lists the purchase-free ads
        waitFor(() -> laidOut(fragment).getChildCount() == 3);
        LinearLayout filter = (LinearLayout) laidOut(fragment).getChildAt(0);
        assertEquals("구매 혜택", title(laidOut(fragment).getChildAt(1)));

        filter.getChildAt(1).performClick(); // 참여형
        // The choice takes effect asynchronously, so the test polls until the first ad row's title
        // becomes the CPA ad's. The count stays 3: filter, that ad, privacy policy.
        waitFor(() -> "앱 설치".equals(title(laidOut(fragment).getChildAt(1))));
        assertEquals(3, laidOut(fragment).getChildCount());
        // Choosing the filter must also send an ACTION_FILTER event whose OPTION attribute is
        // "action".
        waitFor(() -> server.events("feed2").stream().anyMatch(e -> e.optString("name").equals("ACTION_FILTER")
                && e.optJSONObject("attributes").optString("OPTION").equals("action")));
    }

    /**
     * Same path as the row checks above: ad row, then its first child group, then that group's
     * first text view.
     */
    private static String title(View adRow) {
        return ((TextView) ((ViewGroup) ((ViewGroup) adRow).getChildAt(0)).getChildAt(0)).getText().toString();
    }
}
