/*
 * Checks UpdateChecker against the installed version 1.0.0 using a version file served by a local
 * CdnServer, or no file at all. Each test publishes the file, builds UpdateChecker on a CdnService
 * wired through ServiceHolder's providers, and runs checkForUpdate to completion. It then checks
 * the returned UpdateResult, or UpdateGate's state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.CdnServer;

/**
 * The update check the splash and main screens run: the installed version (1.0.0 in the manifest)
 * against the CDN's version file, through the app's own CDN service on the CDN stand-in.
 * The application class is the plain one until AlsongAndroid's dependencies compile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckerTest {
    private CdnServer cdn;

    @Before
    public void startCdn() throws Exception {
        // Each test gets a new server, so a file published by one test does not reach the next.
        // The missing-file case relies on that.
        cdn = CdnServer.start(0);
        // The URL is read from the running server and set before check() builds the service.
        System.setProperty(CdnServer.URL_PROPERTY, cdn.url());
    }

    @After
    public void stopCdn() {
        System.clearProperty(CdnServer.URL_PROPERTY);
        cdn.stop();
    }

    private UpdateResult check() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServiceHolder module = ServiceHolder.INSTANCE;
        // The service is built through the same provider chain as the app's: a Moshi converter and
        // a base client with the logging interceptor.
        CdnService service = module.provideCdnService(context,
                module.provideMoshiConverterFactory(module.getService()),
                module.provideBaseClient(module.provideLoggingInterceptor()));
        UpdateChecker checker = new UpdateChecker(context, new VersionInfoRepository(service));
        // runBlocking lets this Java code call the suspend function by passing it the continuation
        // directly.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> checker.checkForUpdate(Unit.INSTANCE, continuation));
    }

    private void publish(String recommend, String forced) {
        cdn.put("version/version_info.json",
                "{\"version_android\":{\"recommend\":\"" + recommend + "\",\"forced\":\"" + forced + "\"}}");
    }

    @Test
    public void forcedVersionAboveInstalledForcesTheUpdate() throws Exception {
        // Forced 1.0.1 is above 1.0.0, so the result is FORCE_UPDATE even though the recommended
        // version is also higher.
        publish("1.2.0", "1.0.1");
        assertEquals(UpdateResult.FORCE_UPDATE, check());
    }

    @Test
    public void onlyRecommendedVersionAboveInstalledRecommendsIt() throws Exception {
        publish("1.0.0.1", "1.0");
        assertEquals(UpdateResult.RECOMMEND_UPDATE, check());
    }

    @Test
    public void missingVersionFileLetsTheAppGoOn() throws Exception {
        assertEquals(UpdateResult.NONE, check());
    }

    @Test
    public void forcedUpdateBlocksTheNextSplashUntilACheckLiftsIt() throws Exception {
        publish("1.2.0", "1.0.1");
        check();
        // The gate stays set after the check returns, and only the later check with both versions
        // at "1.0" clears it.
        assertTrue(UpdateGate.shouldIntercept());
        publish("1.0", "1.0");
        check();
        assertFalse(UpdateGate.shouldIntercept());
    }
}
