/*
 * Exercises the remove-ads subscription state against a local HTTP acknowledge server started for
 * each test, whose address reaches the API module through a system property. Purchases are built
 * from Play Billing JSON and passed to PlayBillingManager.processPurchase; the flow from
 * getSubscriptionStateFlow then shows whether the server accepted the token and what it reported.
 * The default time zone is set to UTC so the date strings built from the server's times are the
 * same on every machine.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import com.android.billingclient.api.Purchase;
import com.dorvira.alsong.hmac.HmacCryptoProcessorImpl;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import java.util.TimeZone;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.StateFlow;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import retrofit2.converter.moshi.MoshiConverterFactory;
import stubs.AcknowledgeServer;

/** Subscription state of the remove-ads product: Play billing + the acknowledge server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingSessionManagerTest {
    /**
     * Started on port 0 so the operating system picks a free port; port() returns the one actually
     * bound.
     */
    private AcknowledgeServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AcknowledgeServer.start(0);
        // Set in setUp, before any test builds a repository, so the API module reads this address
        // when it is created.
        System.setProperty(AcknowledgeServer.URL_PROPERTY, "http://127.0.0.1:" + server.port());
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        app = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setProjectId("alsong-test").setApiKey("test").build());
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call builds a new repository over a plain OkHttpClient with no signing interceptor,
     * unlike the client in the last test.
     */
    private AcknowledgeRepository acknowledgeRepository() {
        return new AcknowledgeRepositoryImpl(AcknowledgeApiModule.provideAcknowledgeApi(
                app, MoshiConverterFactory.create(), new OkHttpClient()));
    }

    /**
     * Runs a suspend block to completion on the calling thread and casts its result to the type
     * the caller expects.
     */
    @SuppressWarnings("unchecked")
    private static <T> T await(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> block) throws InterruptedException {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    /**
     * Only the token differs between purchases, so the record the server holds for that token
     * decides the outcome.
     */
    private static Purchase purchase(String token) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"" + RuntimeEnvironment.getApplication().getPackageName()
                + "\",\"productId\":\"remove_ad\",\"purchaseTime\":1767225600000,\"purchaseState\":0,"
                + "\"purchaseToken\":\"" + token + "\",\"acknowledged\":false}", "sig");
    }

    @Test
    public void withoutPlayPurchaseTheAppIsUnpaid() throws Exception {
        BillingSessionManager session = BillingSessionModule.provideBillingSessionManager(app, acknowledgeRepository());
        // No Play purchase exists, so the account's state flow starts and stays Unsubscribed.
        StateFlow<? extends Result> state = await((scope, c) -> session.getAccountManager().registerAccount(ProductId.AD_REMOVE.getId(), c));
        assertEquals(Result.Unsubscribed.INSTANCE, state.getValue());
    }

    @Test
    public void purchaseCountsOnlyWhenTheServerConfirmsIt() throws Exception {
        PlayBillingManager billing = new PlayBillingManager(app, acknowledgeRepository());
        // unknown token: the server refuses it
        Purchase forged = purchase("forged-token");
        await((scope, c) -> billing.processPurchase(forged, c));
        // The state flow is fetched once and read again after later purchases, so each
        // processPurchase updates this same flow.
        StateFlow<Result> state = await((scope, c) -> billing.getSubscriptionStateFlow("remove_ad", c));
        assertEquals(Result.Unsubscribed.INSTANCE, state.getValue());

        // the test's own purchase, registered on the server
        server.addPurchase(app.getPackageName(), "remove_ad", "token-1", "SUBSCRIPTION_STATE_ACTIVE",
                1799971200000L, "yearly");
        // The server now holds this token as active with the yearly plan, and the asserts expect
        // that plan name to map to AD_REMOVE_YEARLY.
        Purchase bought = purchase("token-1");
        await((scope, c) -> billing.processPurchase(bought, c));
        Result.Subscribed paid = (Result.Subscribed) state.getValue();
        assertEquals("2026.01.01", paid.getStartDate());
        assertEquals("2027.01.15", paid.getEndDate());
        assertEquals(BillingPlan.AD_REMOVE_YEARLY, paid.getPlan());

        // an expired subscription is not paid
        server.addPurchase(app.getPackageName(), "remove_ad", "token-2", "SUBSCRIPTION_STATE_EXPIRED",
                1799971200000L, "yearly");
        // A new token for the same product in the expired state replaces the earlier Subscribed
        // value with Unsubscribed.
        Purchase expired = purchase("token-2");
        await((scope, c) -> billing.processPurchase(expired, c));
        assertEquals(Result.Unsubscribed.INSTANCE, state.getValue());
    }

    @Test
    public void withoutTheSignatureBoundKeyTheAcknowledgeIsNotSentAndTheAppStaysUnpaid() throws Exception {
        // the client AppComponent gives the acknowledge API: requests signed by the secure store
        OkHttpClient signing = new OkHttpClient.Builder()
                .addInterceptor(new SecureStoreInterceptor(new SecureStoreImpl(app, new HmacCryptoProcessorImpl(app))))
                .build();
        // The server already knows this token as active, so the signing step is the only
        // difference from the successful purchase in the test above.
        PlayBillingManager billing = new PlayBillingManager(app, new AcknowledgeRepositoryImpl(
                AcknowledgeApiModule.provideAcknowledgeApi(app, MoshiConverterFactory.create(), signing)));
        server.addPurchase(app.getPackageName(), "remove_ad", "token-1", "SUBSCRIPTION_STATE_ACTIVE",
                1799971200000L, "yearly");
        Purchase bought = purchase("token-1");
        await((scope, c) -> billing.processPurchase(bought, c));
        StateFlow<Result> state = await((scope, c) -> billing.getSubscriptionStateFlow("remove_ad", c));
        assertEquals("this build ships no signing key: nothing is acknowledged", Result.Unsubscribed.INSTANCE, state.getValue());
    }
}
