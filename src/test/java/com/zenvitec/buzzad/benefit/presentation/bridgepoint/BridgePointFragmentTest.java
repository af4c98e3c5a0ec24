/*
 * Checks how the bridge-point fragment shows points toward the next redeem. The SDK is initialised
 * with a user, the server's minimum redeem amount is set to 10, and a reward is requested for an
 * ad added with 23. The fragment, given a config with a title as its argument, is added to a bare
 * activity and polled until its progress bar is gone. Its point layout must then have two rows
 * with 3 selected icons in all, the fifth icon of the second row activated, and a description
 * saying 7 are left.
 */
package com.zenvitec.buzzad.benefit.presentation.bridgepoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.base.R;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.network.BuzzAdApi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.BuzzAdServer;

/** The bridge-point screen: the points toward the next redeem out of the app's redeem amount. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgePointFragmentTest {
    private BuzzAdServer server;

    @Before
    public void startServer() throws Exception {
        server = BuzzAdServer.start(0);
        // The URL is set before BuzzAdBenefit.init runs in the test, so the SDK's requests go to
        // this server's port.
        System.setProperty(BuzzAdServer.URL_PROPERTY, "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(BuzzAdServer.URL_PROPERTY);
    }

    @Test
    public void marksThePointsTowardTheNextRedeemAndTellsWhatIsLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BuzzAdBenefit.init(app, new BuzzAdBenefitConfig.Builder(app).build());
        BuzzAdBenefit.setUserProfile(new UserProfile.Builder(null).userId("app:u1").build());
        server.setMinRedeemAmount(10);
        server.addAd("feed1", "a1", "광고", "desc", 23, null);
        BuzzAdApi.INSTANCE.requestReward("feed1", "app:u1", "a1");

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BridgePointFragment fragment = BridgePointFragment.Companion.newInstance();
        Bundle args = new Bundle();
        // The config goes in through arguments under EXTRA_CONFIG, so the fragment gets its title
        // the way it would when recreated.
        args.putSerializable(BridgePointFragment.EXTRA_CONFIG, new BridgePointConfig.Builder().title("포인트").build());
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        // Polls up to 500 times 10 ms with a main-looper idle until the progress bar is GONE;
        // unlike a waitFor it does not assert afterwards, so a timeout shows up as the layout
        // checks failing.
        for (int i = 0; i < 500 && root.findViewById(R.id.progressBar).getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        BridgePointLayout points = root.findViewById(R.id.bridgePointLayout);
        assertEquals(View.VISIBLE, points.getVisibility());
        assertEquals(2, points.getChildCount());
        int selected = 0;
        // Counts selected icons over both rows, since the points may spread across them.
        for (int row = 0; row < points.getChildCount(); row++) {
            ViewGroup icons = (ViewGroup) points.getChildAt(row);
            for (int i = 0; i < icons.getChildCount(); i++) if (icons.getChildAt(i).isSelected()) selected++;
        }
        // With 23 points and a redeem amount of 10, 23 minus 2 times 10 leaves 3 toward the next
        // redeem, so 3 icons are selected.
        assertEquals(3, selected);
        // The fifth icon, index 4, of the second row is the one marked activated.
        assertTrue(((ViewGroup) points.getChildAt(1)).getChildAt(4).isActivated());
        // The description is formatted with 7, that is 10 minus the 3 points already counted
        // toward the next redeem.
        assertEquals(app.getString(R.string.bz_bridge_point_main_description, 7),
                ((TextView) root.findViewById(R.id.bridgePointDescription)).getText().toString());
        // The title comes from the BridgePointConfig passed in the arguments.
        assertEquals("포인트", ((TextView) root.findViewById(R.id.bridgePointTitle)).getText().toString());
    }
}
