package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import androidx.lifecycle.SavedStateHandle;
import com.dorvira.altoolslogin.AltoolsConfig;
import com.dorvira.altoolslogin.AltoolsLoginManager;
import com.dorvira.altoolslogin.AltoolsUserData;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import java.util.function.BooleanSupplier;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import retrofit2.converter.moshi.MoshiConverterFactory;

/** My page (tab 3): a free user's removed-ad count, no subscription, the ad-free day and the subscribe button offline. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdRemoveViewModelTest {

    @After
    public void tearDown() {
        AltoolsLoginManager.releaseInstance();
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue("timed out: " + viewModel.getUiState().getValue(), condition.getAsBoolean());
    }

    private AdRemoveViewModel viewModel;

    @Test
    public void freeUserSeesRemovedAdCountAndNoSubscription() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setProjectId("alsong-test").setApiKey("test").build());
        }
        AltoolsLoginManager.newInstance(app, new AltoolsConfig("alsong", "Alsong", "dev"), null);
        BillingSessionManager session = BillingSessionModule.provideBillingSessionManager(app,
                new AcknowledgeRepositoryImpl(AcknowledgeApiModule.provideAcknowledgeApi(
                        app, MoshiConverterFactory.create(), new OkHttpClient())));
        PlaybackControlImpl removedAds = new PlaybackControlImpl(app);
        removedAds.seekTo(3);
        AdPreferenceGate gate = new AdPreferenceGate(app, new AdPreferenceStore(app));

        viewModel = new AdRemoveViewModel(new SavedStateHandle(),
                new NetworkRequestHandler(new NetworkRepositoryImpl(app)), new RemovedAdCountUseCase(removedAds),
                session, new ContinuationSubscriptionCheck(session, removedAds), gate);
        viewModel.refreshRemovedAdCountText();
        await(() -> viewModel.getUiState().getValue().getAltoolsUserData() instanceof AltoolsUserData.NotLoggedIn
                && "3".equals(viewModel.getUiState().getValue().getRemovedAdCount()));
        AdRemoveViewModel.UiState ui = viewModel.getUiState().getValue();
        assertTrue("no subscription: the subscribe view", ui.isNoSubs());
        assertFalse(ui.isPaidUser());
        assertFalse(ui.isSubscribed());
        assertFalse("ads not removed today", ui.isRemoveDay());

        gate.markShown();
        viewModel.refreshPremiumBanner();
        await(() -> viewModel.getUiState().getValue().isRemoveDay());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        viewModel.onSubscribeClick();
        ShadowLooper.idleMainLooper();
        Object event = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> FlowKt.first(viewModel.getEventFlow(), c));
        assertSame("offline: the subscription dialog, not the plans", AdRemoveViewModel.NavEvent.NavToSubscribe.INSTANCE, event);
    }
}
