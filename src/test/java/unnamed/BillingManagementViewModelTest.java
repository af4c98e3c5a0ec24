/*
 * Drives the subscription screen's purchase button through a view model built on a working billing
 * session, a plan detail loader and a network handler, and reads each result from the view model's
 * event flow. Connectivity comes from Robolectric shadows: first an active network with internet
 * capability, then no active network at all. Firebase has to be initialised before the billing
 * session is built.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import okhttp3.OkHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import retrofit2.converter.moshi.MoshiConverterFactory;

/** The remove-ads subscription screen's purchase button: the chosen plan online, a status check offline. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingManagementViewModelTest {

    /**
     * Idles the main looper so work posted by the click runs, then blocks on the first value the
     * event flow yields to this collector.
     */
    private static Object nextEvent(BillingManagementViewModel viewModel) throws InterruptedException {
        ShadowLooper.idleMainLooper();
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> FlowKt.first(viewModel.getEvents(), c));
    }

    @Test
    public void purchaseButtonLaunchesTheChosenPlanOnlyWhenOnline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setProjectId("alsong-test").setApiKey("test").build());
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Giving the active network the internet capability is what makes the network handler
        // treat the device as online for the first two clicks.
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);

        BillingSessionManager session = BillingSessionModule.provideBillingSessionManager(app,
                new AcknowledgeRepositoryImpl(AcknowledgeApiModule.provideAcknowledgeApi(
                        app, MoshiConverterFactory.create(), new OkHttpClient())));
        BillingManagementViewModel viewModel = new BillingManagementViewModel(session,
                new SubscriptionDetailLoader(session), new NetworkRequestHandler(new NetworkRepositoryImpl(app)));

        // No plan has been chosen yet, so the event carries the view model's default plan.
        viewModel.onPurchaseClicked();
        BillingManagementViewModel.BillingEvent.LaunchBillingFlow yearly =
                (BillingManagementViewModel.BillingEvent.LaunchBillingFlow) nextEvent(viewModel);
        assertEquals("the yearly plan is preselected", BillingPlan.AD_REMOVE_YEARLY, yearly.getSelectedPlan());

        // The selection stays in the view model, so the next click launches the monthly plan
        // instead of the default.
        viewModel.selectPlan(BillingPlan.AD_REMOVE_MONTHLY);
        viewModel.onPurchaseClicked();
        BillingManagementViewModel.BillingEvent.LaunchBillingFlow monthly =
                (BillingManagementViewModel.BillingEvent.LaunchBillingFlow) nextEvent(viewModel);
        assertEquals(BillingPlan.AD_REMOVE_MONTHLY, monthly.getSelectedPlan());

        // With the active network removed, the same click sends a status check instead of a
        // purchase flow.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        viewModel.onPurchaseClicked();
        assertSame(BillingManagementViewModel.BillingEvent.CheckSubscriptionStatus.INSTANCE, nextEvent(viewModel));
    }
}
