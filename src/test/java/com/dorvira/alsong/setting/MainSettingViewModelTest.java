/*
 * Checks that the settings view model, built over a Robolectric application from real billing,
 * network and playback objects, turns the bottom banner on after onResume and emits the ShowBanner
 * event. Firebase and the login manager are set up first, then the billing session and the view
 * model's three collaborators. The test drains the main looper while it waits for the banner flag,
 * then reads one event from the view model's event flow. tearDown runs after the test, even when
 * it fails, and pairs with the test's newInstance call.
 */
package com.dorvira.alsong.setting;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.dorvira.altoolslogin.AltoolsConfig;
import com.dorvira.altoolslogin.AltoolsLoginManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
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
import unnamed.AcknowledgeApiModule;
import unnamed.AcknowledgeRepositoryImpl;
import unnamed.BillingSessionManager;
import unnamed.BillingSessionModule;
import unnamed.CountUpdater;
import unnamed.IsPaidUserUseCase;
import unnamed.NetworkRepositoryImpl;
import unnamed.NetworkRequestHandler;
import unnamed.PlaybackControlImpl;

/** The settings screen's banners on resume: a free user's banner event matches the state that shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainSettingViewModelTest {

    @After
    public void tearDown() {
        // Paired with the newInstance call below.
        AltoolsLoginManager.releaseInstance();
    }

    @Test
    public void freeUserResumeShowsTheBanner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Firebase keeps its default app for the whole process, so initialization is skipped when
        // an earlier test already made it; initializing the default app twice throws.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setProjectId("alsong-test").setApiKey("test").build());
        }
        AltoolsLoginManager.newInstance(app, new AltoolsConfig("alsong", "Alsong", "dev"), null);
        // The billing session sits on an acknowledge repository whose API is built with Moshi and
        // a default OkHttpClient; IsPaidUserUseCase below reads this session.
        BillingSessionManager session = BillingSessionModule.provideBillingSessionManager(app,
                new AcknowledgeRepositoryImpl(AcknowledgeApiModule.provideAcknowledgeApi(
                        app, MoshiConverterFactory.create(), new OkHttpClient())));
        MainSettingViewModel viewModel = new MainSettingViewModel(new NetworkRequestHandler(new NetworkRepositoryImpl(app)),
                new IsPaidUserUseCase(session), new CountUpdater(new PlaybackControlImpl(app)));

        // The banner is not checked right away: the loop below waits for it.
        viewModel.onResume();
        // Up to 600 rounds of 25 ms, about 15 seconds of sleep, stopping as soon as the UI state
        // shows the banner.
        for (int i = 0; i < 600 && !viewModel.getUiState().getValue().getBottomBannerVisible(); i++) {
            // Runs what has been posted to the main looper; the sleep gives work on other threads
            // time to post more.
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // One last drain, so work posted after the loop's final check runs before the asserts.
        ShadowLooper.idleMainLooper();
        // Fails here if the 600 rounds ran out without the banner.
        assertTrue(viewModel.getUiState().getValue().getBottomBannerVisible());
        // runBlocking waits until first gets one value from the event flow; the lambda takes the
        // scope and the continuation, as a Kotlin suspend block does from Java. If the flow never
        // emits, this call does not return.
        Object event = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> FlowKt.first(viewModel.getEventFlow(), c));
        // ShowBanner is a singleton, reached through INSTANCE, so the check is by identity.
        assertSame(MainSettingViewModel.UiEvent.ShowBanner.INSTANCE, event);
    }
}
