/*
 * Builds PaidUserAdViewModel from real modules in a Robolectric app and checks how it handles
 * native ad rows. Firebase and the login manager are set up first, because the billing session is
 * built on top of them. The ad gate is marked as shown before the view model exists. The view
 * model then runs on its own until its state reports the process finished. After that, its first
 * two effects must be ClearEffects and AdRemoveCount(0), and the counter behind
 * PlaybackControlImpl must read 1. A later onLoadRequested must leave that count at 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.dorvira.altoolslogin.AltoolsConfig;
import com.dorvira.altoolslogin.AltoolsLoginManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import retrofit2.converter.moshi.MoshiConverterFactory;

/** Native ad rows of the song list: on an ad-free day the row is taken out and the removed ad counted once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaidUserAdViewModelTest {

    @After
    public void tearDown() {
        // Releases the login manager that the test created with newInstance.
        AltoolsLoginManager.releaseInstance();
    }

    @Test
    public void adFreeDayRemovesTheNativeRowAndCountsItOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Firebase is initialized only if no app exists yet, since the default app can be set up
        // once per process.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setProjectId("alsong-test").setApiKey("test").build());
        }
        AltoolsLoginManager.newInstance(app, new AltoolsConfig("alsong", "Alsong", "dev"), null);
        BillingSessionManager session = BillingSessionModule.provideBillingSessionManager(app,
                new AcknowledgeRepositoryImpl(AcknowledgeApiModule.provideAcknowledgeApi(
                        app, MoshiConverterFactory.create(), new OkHttpClient())));
        // This object's position value is read back as the count of removed ads.
        PlaybackControlImpl removedAds = new PlaybackControlImpl(app);
        AdPreferenceGate gate = new AdPreferenceGate(app, new AdPreferenceStore(app));
        // The gate is marked before the view model is built, so the view model finds it in that
        // state.
        gate.markShown();

        PaidUserAdViewModel viewModel = new PaidUserAdViewModel(app, new GetPaidUserFlowUseCase(session),
                new CountUpdater(removedAds), gate, new IsPaidUserUseCase(session));
        // Polls for up to 600 × 25 ms = 15 seconds, idling the main looper so posted work can
        // finish.
        for (int i = 0; i < 600 && !viewModel.getCurrentState().isProcessFinished(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue("the removal was handled", viewModel.getCurrentState().isProcessFinished());
        // take(2) ends the flow after two effects, so runBlocking returns once both have been
        // collected.
        List<?> effects = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> FlowKt.toList(FlowKt.take(viewModel.getEffects(), 2), new java.util.ArrayList<>(), c));
        assertSame(AdEffect.ClearEffects.INSTANCE, effects.get(0));
        assertEquals(new AdEffect.AdRemoveCount(0), effects.get(1));
        assertEquals("one removed ad counted", 1L, removedAds.getPosition());

        viewModel.onLoadRequested();
        // Gives the second request about 500 ms (20 × 25 ms) to do anything before the count is
        // checked.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals("a second refresh does not count again", 1L, removedAds.getPosition());
    }
}
