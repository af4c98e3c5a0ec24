/*
 * Walks the feed's opt-in to the pop from its button to the running pop. The SDK gets feed and pop
 * units while overlay permission is refused; a FeedFragment is added to a bare activity and its
 * opt-in button, found among the feed view's direct children, is clicked to start
 * OptInAndShowPopActivity. There the confirm button opens the overlay permission settings; after
 * the permission is granted and the clock advanced, the sheet is started again, gets the new
 * intent, finishes, enables the pop and starts the host service. The events helper reads the feed
 * unit's logged events, and the button is expected gone after the feed screen pauses and resumes.
 */
package com.zenvitec.buzzad.benefit.pop.optin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.fragment.app.FragmentActivity;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.base.R;
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop;
import com.zenvitec.buzzad.benefit.pop.BuzzAdPopTest;
import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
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

/** The feed's opt-in to the pop: its button, the sheet, the overlay permission screen, then the pop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OptInAndShowPopActivityTest {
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
     * Waits up to 500 times 10 ms for at least count events on the unit, then returns each as
     * "type name"; if the count never arrives it returns what is there, so the list comparison
     * shows the shortfall.
     */
    private List<String> events(String unitId, int count) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 500 && server.events(unitId).size() < count; i++) Thread.sleep(10);
        for (JSONObject event : server.events(unitId)) names.add(event.getString("type") + " " + event.getString("name"));
        return names;
    }

    @Test
    public void feedButtonWithoutOverlayPermissionOpensItsSettingsAndShowsThePopOnceGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BuzzAdBenefit.init(app, new BuzzAdBenefitConfig.Builder(app).setFeedConfig(new FeedConfig.Builder(app, "feed1").build())
                .setPopConfig(new PopConfig.Builder(app, "pop1").controlService(BuzzAdPopTest.HostControlService.class).build()).build());
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<FragmentActivity> feedScreen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FeedFragment feed = new FeedFragment();
        feedScreen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        Button optIn = null;
        ViewGroup feedView = (ViewGroup) feed.requireView();
        // Only direct children are scanned and the last Button found wins; if none is a Button,
        // optIn stays null and the visibility check throws NullPointerException.
        for (int i = 0; i < feedView.getChildCount(); i++) {
            if (feedView.getChildAt(i) instanceof Button) optIn = (Button) feedView.getChildAt(i);
        }
        assertEquals(View.VISIBLE, optIn.getVisibility());

        optIn.performClick();
        Intent sheet = shadowOf(app).getNextStartedActivity();
        // The controller is kept so the later newIntent reaches this same activity instance.
        ActivityController<OptInAndShowPopActivity> controller = Robolectric.buildActivity(OptInAndShowPopActivity.class, sheet).setup();
        OptInAndShowPopActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.permissionLayout).getVisibility());

        activity.findViewById(R.id.confirmButton).performClick();
        // The settings screen is started with a plain start, not for a result, and the sheet stays
        // open while it shows.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        // Advancing the clock one second runs main-looper work due in that time; with the
        // permission now granted, the sheet gets started again, which the next lines check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(OptInAndShowPopActivity.class.getName(), result.getComponent().getClassName());
        // Delivers the intent to the existing instance as a new intent, which is what makes it
        // finish and enable the pop.
        controller.newIntent(result);

        assertTrue(activity.isFinishing());
        assertTrue(new BuzzAdPop(app, "pop1").isPopEnabled());
        assertEquals(BuzzAdPopTest.HostControlService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Exactly these two events in this order on the feed unit: the sheet was shown, then its
        // OK was clicked.
        assertEquals(List.of("BOTTOMSHEET_SHOW FEED_TO_POP_OPT_IN", "BOTTOMSHEET_CLICK FEED_TO_POP_OPT_IN_OK"), events("feed1", 2));
        // The button's visibility is checked only after the feed screen pauses and resumes, the
        // point at which the enabled pop hides it.
        feedScreen.pause().resume();
        assertEquals(View.GONE, optIn.getVisibility());
    }
}
