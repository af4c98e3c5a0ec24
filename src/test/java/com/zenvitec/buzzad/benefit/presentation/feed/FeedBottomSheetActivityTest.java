/*
 * Checks that opening the bottom-sheet activity with a unit id shows a dialog fragment holding one
 * toolbar and that unit's feed, that the feed fills from the stub server and reports a SHOW event,
 * and that dismissing the sheet finishes its activity. Each test starts its own stub server and
 * points the SDK at it through a system property, and teardown removes both. waitFor connects
 * loading that runs off the main thread with Robolectric's paused main looper.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.BuzzAdServer;

/** The feed as a bottom sheet: the unit's graph injects the sheet, which shows the feed under its toolbar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedBottomSheetActivityTest {
    private BuzzAdServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed and the real port is read back from the server, so the address always
        // matches whatever port the stub reports.
        server = BuzzAdServer.start(0);
        System.setProperty(BuzzAdServer.URL_PROPERTY, "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps a later test from reaching a server that has already
        // stopped.
        System.clearProperty(BuzzAdServer.URL_PROPERTY);
    }

    /**
     * Polls up to 500 times with a 10 ms sleep, about 5 seconds in all, and idles the main looper
     * on each pass so callbacks posted from background work reach the views. The final assert
     * turns a timeout into a test failure instead of letting it pass silently.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void sheetShowsTheUnitsFeedUnderItsToolbarAndItsActivityClosesWithIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.addAd("sheet1", "s1", "시트 광고", "desc", 15, null, "EXCPS");
        BuzzAdBenefit.init(app, new BuzzAdBenefitConfig.Builder(app).setFeedConfig(new FeedConfig.Builder(app, "sheet1").build()).build());
        BuzzAdBenefit.getPrivacyPolicyManager().grantConsent();

        Intent intent = new Intent(app, FeedBottomSheetActivity.class).putExtra(FeedBottomSheetActivity.EXTRA_UNIT_ID, "sheet1");
        // setup() drives the activity through create, start and resume. The idle call then runs
        // the posted transaction that adds the sheet, so the tag lookup below can find it.
        FeedBottomSheetActivity activity = Robolectric.buildActivity(FeedBottomSheetActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(FeedBottomSheetDialogFragment.TAG);
        assertTrue(sheet.requireDialog().isShowing());
        FrameLayout toolbar = sheet.requireView().findViewById(R.id.toolbarLayout);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // A single child means exactly one toolbar view was placed in the sheet's toolbar slot.
        assertEquals(1, toolbar.getChildCount());

        // The feed is a child fragment of the sheet, so it is looked up in the sheet's child
        // manager, not the activity's.
        FeedFragment feed = (FeedFragment) sheet.getChildFragmentManager().findFragmentByTag(FeedFragment.TAG);
        RecyclerView list = feed.requireView().findViewById(R.id.feedListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3); // filter, the ad, privacy policy
        waitFor(() -> server.events("sheet1").stream().anyMatch(e -> e.optString("name").equals("SHOW")));

        // Dismissal takes effect through posted work, so the looper is idled before the finishing
        // check.
        sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
