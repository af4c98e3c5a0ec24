/*
 * Tests PopContentActivity as the pop service's pending intent opens it, against a local server
 * that holds ads and articles and records reported events. popIntent initialises the SDK with pop
 * unit pop1 served by the host control service with articles enabled, grants consent, sets a user,
 * fires the service's pending intent and returns the recorded activity intent. The first test
 * checks that both feed items show below a visible toolbar, that a POP_FEED event arrives, and
 * that the close button finishes the screen and reports CLOSE_BUTTON. The second checks the
 * overlay-permission request and what follows once the permission is given.
 */
package com.zenvitec.buzzad.benefit.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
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
import org.robolectric.shadows.ShadowSettings;
import stubs.BuzzAdServer;

/** The pop's content screen as the host's pop service opens it (its notification's intent): the pop unit's feed (ads and articles) under the toolbar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopContentActivityTest {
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

    /**
     * Up to 500 rounds of a 10 ms sleep plus a main-looper idle, about 5 seconds, then asserts so
     * a condition that never holds fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Exact 480 by 800 measure and layout so lazily filled children get their items and getTop and
     * getBottom hold real values; it is called on each poll because the feed fills in later.
     */
    private static View laidOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root;
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly; visibility is
     * not checked, so a hidden view with the text also counts.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The SDK set up as the host does, with a pop on unit pop1; the pop service's intent to its content screen. */
    private Intent popIntent(Application app) throws Exception {
        BuzzAdBenefit.init(app, new BuzzAdBenefitConfig.Builder(app)
                .setFeedConfig(new FeedConfig.Builder(app, "feed1").build())
                .setPopConfig(new PopConfig.Builder(app, "pop1").controlService(BuzzAdPopTest.HostControlService.class).articlesEnabled(true).build()).build());
        // Consent and the user ID are set before the screen is opened, so its requests are made
        // with both in place.
        BuzzAdBenefit.getPrivacyPolicyManager().grantConsent();
        BuzzAdBenefit.setUserProfile(new UserProfile.Builder(null).userId("app:u1").build());

        // The service is only created, not started; getPopPendingIntent gives the intent its
        // notification would carry, and send dispatches it.
        PopControlService service = Robolectric.buildService(BuzzAdPopTest.HostControlService.class).create().get();
        service.getPopPendingIntent("pop1", service).send();
        // The idle lets the pending intent's activity start run, so the recorded intent can be
        // read on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PopContentActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void popIntentOpensThePopUnitsFeedUnderItsToolbarAndTheCloseButtonClosesIt() throws Exception {
        // One ad and one article on unit pop1; their titles are the texts the test looks for.
        server.addAd("pop1", "p1", "팝 광고", "desc", 30, null, "EXCPS");
        server.addArticle("pop1", "n1", "팝 기사", "summary", null);
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted up front so the screen shows the feed; the request path is
        // covered by the second test.
        ShadowSettings.setCanDrawOverlays(true);
        PopContentActivity activity = Robolectric.buildActivity(PopContentActivity.class, popIntent(app)).setup().get();
        View root = activity.findViewById(R.id.popActivityLayout);
        // Both checks run on the same root, the second reusing the layout the first call just
        // made.
        waitFor(() -> shows(laidOut(root), "팝 광고") && shows(root, "팝 기사"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbarLayout).getVisibility());
        assertTrue(shows(activity.toolbarLayout, app.getString(R.string.bz_feed_toolbar_title)));
        // Valid only after laidOut gave real coordinates: the feed fragment starts at or below the
        // toolbar's bottom, so they do not overlap.
        assertTrue(activity.findViewById(R.id.feedFragment).getTop() >= activity.toolbarLayout.getBottom());
        waitFor(() -> server.events("pop1").stream().anyMatch(e -> e.optString("name").equals("POP_FEED")));

        // the pop's service hid its icon for the screen: its close button shows; a tap closes the screen
        assertEquals(View.VISIBLE, activity.closeButton.getVisibility());
        activity.closeButton.performClick();
        // Checked right after the click with no idle in between, so the finish happens inside the
        // click handling itself.
        assertTrue(activity.isFinishing());
        waitFor(() -> server.events("pop1").stream().map(e -> e.optString("name")).anyMatch("CLOSE_BUTTON"::equals));
    }

    @Test
    public void withoutTheOverlayPermissionTheScreenAsksForItAndOnceGivenShowsThePopAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(false);
        PopContentActivity activity = Robolectric.buildActivity(PopContentActivity.class, popIntent(app)).setup().get();
        // The settings screen is started for a result, so the answer comes back through the result
        // delivered below.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        assertFalse(activity.isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        // The permission is switched on before the result arrives and the result code is
        // RESULT_CANCELED, so the screen's next step depends on the permission, not on the code.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertTrue(new BuzzAdPop(app, "pop1").isPopEnabled());
        // Once the permission is there, the pop is enabled and the host's service class is
        // started.
        assertEquals(BuzzAdPopTest.HostControlService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
