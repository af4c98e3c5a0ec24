package com.dorvira.splunk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import androidx.startup.InitializationProvider;
import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.splunk.internal.data.di.DependencyContainer;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import stubs.CollectorServer;

/**
 * The SDK keeps process-wide state (the Splunk object, DependencyContainer), so this test runs in a
 * sandbox of its own (the instrumentedPackages setting gives it one), as in a fresh process.
 */
@RunWith(AppTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.dorvira.splunk")
public class SplunkTest {
    private CollectorServer collector;

    @After
    public void tearDown() {
        if (collector != null) {
            collector.stop();
        }
        System.clearProperty(CollectorServer.URL_PROPERTY);
    }

    /**
     * The app's set-up (BATCH, 50 events / 30 s) starts with the user id an earlier run stored.
     * Events wait in the store until 50 are there,
     * then go to the collector in one batch with the common properties, and leave the store. A
     * batch the collector could not take stays stored and goes with the next event; when the app goes
     * to the background, the waiting events go at once.
     */
    @Test
    public void storesEventsAndSendsThemInBatchesOfFifty() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the process start runs the manifest's startup provider, which starts ProcessLifecycleOwner
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        connectToInternet(app);
        collector = CollectorServer.start(0);
        int port = collector.port();
        System.setProperty(CollectorServer.URL_PROPERTY, collector.url());
        // the user id an earlier run stored: the new process starts with it
        app.getSharedPreferences("dorvira_splunk_preferences", Context.MODE_PRIVATE).edit().putLong("user_id", 3L).commit();

        Splunk.INSTANCE.initialize(new AppContext(app), new SplunkConfig(
                app.getString(R.string.splunk_hec_url), app.getString(R.string.splunk_token),
                app.getString(R.string.splunk_app_id), SplunkConfig.DEFAULT_SOURCE,
                SplunkConfig.DEFAULT_SOURCE_TYPE, SendMode.BATCH, 50, 30000L, true));
        SplunkAnalytics splunk = Splunk.INSTANCE.getInstance();
        assertEquals(3L, splunk.getCommonProperties().get("user_id"));
        splunk.setUserId(7L);
        splunk.setUuid("uuid-1");
        Map<String, Object> common = splunk.getCommonProperties();
        assertEquals(7L, common.get("user_id"));
        assertEquals("uuid-1", common.get("uuid"));

        logPlays(splunk, 0, 49);
        waitFor(() -> storedEvents() == 49);
        assertEquals(0, collector.events().size());
        logPlays(splunk, 49, 50);
        waitFor(() -> collector.events().size() == 50 && storedEvents() == 0);

        List<String> events = collector.events();
        for (int i = 0; i < 50; i++) {
            int index = i;
            assertTrue("index " + i, events.stream().anyMatch(e -> e.contains("\"index\":" + index + "}")));
        }
        assertTrue(events.get(0).contains("\"event_name\":\"play\""));
        assertTrue(events.get(0).contains("\"user_id\":7"));
        assertTrue(events.get(0).contains("\"sourcetype\":\"altools:function\""));
        assertEquals(app.getString(R.string.splunk_token), collector.tokens().get(0));

        // the collector is down: the next 50 stay stored, and go once it is back
        collector.stop();
        logPlays(splunk, 50, 100);
        waitFor(() -> storedEvents() == 50 && ShadowLog.getLogsForTag("Splunk").stream()
                .anyMatch(log -> log.msg.startsWith("Failed to send 50 events")));
        collector = CollectorServer.start(port);
        logPlays(splunk, 100, 101);
        waitFor(() -> collector.events().size() == 51 && storedEvents() == 0);
        assertTrue(collector.events().stream().anyMatch(e -> e.contains("\"index\":50}")));

        // the app goes to the background: the few waiting events go at once
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        logPlays(splunk, 101, 104);
        waitFor(() -> storedEvents() == 3);
        screen.pause().stop();
        waitFor(() -> collector.events().size() == 54 && storedEvents() == 0);
    }

    private static void logPlays(SplunkAnalytics splunk, int from, int to) {
        for (int i = from; i < to; i++) {
            splunk.logEvent("play", Collections.singletonMap("index", i));
        }
    }

    private static void connectToInternet(Context context) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    private static long storedEvents() {
        return DependencyContainer.localDataSource.database.getSplunkEventQueries().getEventCount().executeAsOne();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
