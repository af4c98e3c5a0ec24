/*
 * Prepares the feed's view model the way the interstitial path does, puts an ad loaded from the
 * stub server into it, then shows FeedNativeAdBottomSheetDialog for the same unit. It checks that
 * the dialog shows that ad's title and its "+20" call-to-action reward, and that tapping the title
 * pays 20 to user "app:u9" and clears the reward text. The view model comes from the activity's
 * ViewModelProvider, using the factory of the feed component found in Injection's provider map
 * under "BuzzAdBenefit".
 */
package com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.network.BuzzAdApi;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.R;
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel;
import com.zenvitec.buzzad.benefit.presentation.media.CtaView;
import com.zenvitec.dagger.base.Injection;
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

/** The feed's interstitial bottom sheet: the ad the feed's view model holds, with its call to action, paid on a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedNativeAdBottomSheetDialogTest {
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

    @Test
    public void sheetShowsTheInterstitialAdAndATapPaysItsReward() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.addAd("inter1", "i1", "전면 광고", "설명", 20, null);
        BuzzAdBenefit.init(app, new BuzzAdBenefitConfig.Builder(app).setFeedConfig(new FeedConfig.Builder(app, "inter1").build()).build());
        // The user id is set so the reward can be read back from the stub server under "app:u9".
        BuzzAdBenefit.setUserProfile(new UserProfile.Builder(BuzzAdBenefit.getUserProfile()).userId("app:u9").build());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // what the feed's interstitial exhibitor does: the feed's view model holds the ad to show
        FeedViewModel viewModel = new ViewModelProvider(activity,
                ((FeedComponentProvider) Injection.INSTANCE.getProviderMap().get("BuzzAdBenefit")).getFeedComponent(app, "inter1").feedViewModelFactory())
                .get(FeedViewModel.class);
        // loadAds runs synchronously and asks for one ad; get(0) fails if the unit returns none.
        // setValue is allowed here because Robolectric runs the test on the main thread.
        viewModel.getInterstitialNativeAd().setValue(BuzzAdApi.INSTANCE.loadAds("inter1", "app:u9", 1).get(0));

        FeedNativeAdBottomSheetDialog sheet = new FeedNativeAdBottomSheetDialog();
        Bundle args = new Bundle();
        // The unit id goes in under the key constant declared on
        // FeedInterstitialAdBottomSheetDialog, matching the unit used for the view model above.
        args.putString(FeedInterstitialAdBottomSheetDialog.UNIT_ID, "inter1");
        sheet.setArguments(args);
        // show() commits a transaction. The idle runs it so requireView works on the next lines.
        sheet.show(activity.getSupportFragmentManager(), "interstitial");
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = sheet.requireView().findViewById(R.id.titleTextView);
        assertEquals("전면 광고", title.getText().toString());
        // The CtaView's second child holds the reward text.
        TextView reward = (TextView) ((CtaView) sheet.requireView().findViewById(R.id.ctaView)).getChildAt(1);
        assertEquals("+20", reward.getText().toString());

        title.performClick();
        // Both conditions must hold in the same poll: the server has credited 20 and the reward
        // label is now empty.
        waitFor(() -> server.totalReward("app:u9") == 20 && reward.getText().length() == 0);
    }
}
