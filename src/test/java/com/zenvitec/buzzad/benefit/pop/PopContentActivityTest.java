package com.zenvitec.buzzad.benefit.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopContentActivityCloseButton;
import com.zenvitec.buzzad.benefit.pop.eventbus.RxBus;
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

/** The pop's content screen as the host's pop service opens it (its notification's intent): the pop unit's feed. */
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

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static View laidOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void popIntentOpensThePopUnitsFeedUnderItsToolbarAndTheCloseButtonClosesIt() throws Exception {
        server.addAd("pop1", "p1", "팝 광고", "desc", 30, null, "EXCPS");
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        BuzzAdBenefit.init(app, new BuzzAdBenefitConfig.Builder(app)
                .setFeedConfig(new FeedConfig.Builder(app, "feed1").build())
                .setPopConfig(new PopConfig.Builder(app, "pop1").controlService(BuzzAdPopTest.HostControlService.class).build()).build());
        BuzzAdBenefit.getPrivacyPolicyManager().grantConsent();
        BuzzAdBenefit.setUserProfile(new UserProfile.Builder(null).userId("app:u1").build());

        PopControlService service = Robolectric.buildService(BuzzAdPopTest.HostControlService.class).create().get();
        service.getPopPendingIntent("pop1", service).send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PopContentActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<PopContentActivity> controller = Robolectric.buildActivity(PopContentActivity.class, started).setup();
        PopContentActivity activity = controller.get();
        View root = activity.findViewById(R.id.popActivityLayout);
        waitFor(() -> shows(laidOut(root), "팝 광고"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbarLayout).getVisibility());
        assertTrue(shows(activity.toolbarLayout, app.getString(R.string.bz_feed_toolbar_title)));
        waitFor(() -> server.events("pop1").stream().anyMatch(e -> e.optString("name").equals("POP_FEED")));

        // the pop shows the close button; a tap closes the screen
        assertEquals(View.INVISIBLE, activity.closeButton.getVisibility());
        RxBus.INSTANCE.publish(new PopContentActivityCloseButton());
        assertEquals(View.VISIBLE, activity.closeButton.getVisibility());
        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());
        waitFor(() -> server.events("pop1").stream().map(e -> e.optString("name")).anyMatch("CLOSE_BUTTON"::equals));
    }
}
