/*
 * Drives the SDK end to end against a local CashButtonServer. Each test writes the host's manifest
 * meta-data, calls CashButtonConfig.initializer, and then exercises one area: the start
 * synchronization, the coin and cash balances, the event dispatcher's polling, crash reporting, or
 * the snooze. setUp starts the server and points the URL system property at its port before any
 * SDK call, and tearDown stops it and clears the property. SDK work finishes on other threads and
 * on the main looper, so results are read through waitFor, which polls a condition while draining
 * the main looper. The callbacks are Kotlin function types, so each lambda returns
 * kotlin.Unit.INSTANCE and writes into one-element arrays, since a Java lambda can't assign a
 * local.
 */
package com.zenrovel.sdk.cashbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import com.zenrovel.sdk.cashbutton.core.AppConstants;
import com.zenrovel.sdk.cashbutton.core.AppDataStore;
import com.zenrovel.sdk.cashbutton.core.flow.FlowEventDispatcher;
import com.zenrovel.sdk.cashbutton.core.flow.Flower;
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.CashButtonServer;

/**
 * The host's part: its manifest meta-data, CashButtonConfig.initializer(application), then what
 * CashButtonLayout.init starts (the start synchronization and the event dispatcher).
 * The SDK keeps process-wide objects, so it runs in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.zenrovel.sdk.cashbutton")
public class CashButtonConfigTest {
    private CashButtonServer server;
    private Application application;

    @Before
    public void setUp() throws Exception {
        // The server's actual port is read back with port() and built into the URL property on the
        // next line, which is set before the test makes any SDK call.
        server = CashButtonServer.start(0);
        System.setProperty(CashButtonServer.URL_PROPERTY, "http://127.0.0.1:" + server.port());
        application = RuntimeEnvironment.getApplication();
        // Robolectric's internal mutable package info is what the package manager returns for this
        // app, so meta-data written here is what the SDK finds when it reads its manifest entries.
        PackageInfo info = shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName());
        // A new Bundle replaces any existing meta-data; the four keys carry the app id, the
        // secret, the market and the log switch.
        Bundle meta = new Bundle();
        meta.putString("zenrovel_appid", "host-app");
        meta.putString("zenrovel_appsecret", "host-secret");
        meta.putString("zenrovel_market", "googleplay");
        meta.putString("zenrovel_log", "true");
        info.applicationInfo.metaData = meta;
    }

    @After
    public void tearDown() {
        server.stop();
        // The property is cleared after stopping, so a later test class never reaches the stopped
        // port through a leftover property.
        System.clearProperty(CashButtonServer.URL_PROPERTY);
    }

    /**
     * Polls up to 500 times with a 10 ms sleep, about 5 seconds in all, and idles the main looper
     * each round so callbacks posted there run. The condition is checked before sleeping, so one
     * that already holds returns at once; the final assertTrue fails the test when time runs out.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns the actions of all broadcasts the application has sent so far, in order, so a check
     * finds one sent at any earlier point of the test.
     */
    private List<String> broadcasts() {
        return shadowOf(application).getBroadcastIntents().stream().map(i -> i.getAction()).collect(Collectors.toList());
    }

    /** start: a guest account, the app's settings from the server, then coins gathered become cash */
    @Test
    public void startSynchronizationSignsInReadsSettingsAndTurnsCoinsIntoCash() throws Exception {
        // Settings are registered under the meta-data's app id before initializer runs, so the
        // start synchronization reads these three values back.
        server.putSettings("host-app", "{\"cashBox\":{\"useCashBox\":true},\"app\":{\"cashTicket\":{\"limitCount\":3}},"
                + "\"advertise\":{\"placement\":{\"cashBox\":{\"interstitialOpenVideo\":\"cashbox-open\"}}}}");
        CashButtonConfig.initializer(application);
        // With no snooze set, the button counts as on.
        assertTrue(CashButtonConfig.getCashButtonState());

        // done[0] records that the callback ran and done[1] holds its success flag, so a failed
        // start shows as an assertion failure rather than a timeout.
        boolean[] done = new boolean[2];
        AppDataStore.INSTANCE.appStartSynchronization((success, failure) -> {
            done[0] = true;
            done[1] = success;
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> done[0]);
        assertTrue(done[1]);
        // The user id the start stored locally must name an account the server holds.
        String userID = PrefRepository.Account.INSTANCE.getUserID();
        assertEquals(server.account(userID).userID, userID);
        assertTrue(AppConstants.Setting.CashBox.INSTANCE.getUseCashBox());
        assertEquals(3, AppConstants.Setting.App.INSTANCE.getCashTicket().getLimitCount());
        assertEquals("cashbox-open", AppConstants.Setting.Advertise.INSTANCE.getPlacement().getCashBox().getInterstitialOpenVideo());

        // Coins are added on the server only; the SDK sees them after its coin synchronization,
        // whose callback is ignored because the balance is polled instead.
        server.addCoin(userID, 30);
        AppDataStore.Coin.INSTANCE.synchronization(coin -> kotlin.Unit.INSTANCE);
        waitFor(() -> AppDataStore.Coin.INSTANCE.getBalance() == 30);
        // -2 is a marker that no coin count reported here equals, so waiting for it to change
        // detects the callback even when it reports 0.
        int[] left = {-2};
        AppDataStore.Coin.INSTANCE.requestSaveCoin(application, coin -> {
            left[0] = coin;
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> left[0] != -2);
        // Worked case: saving 30 coins leaves 0 coins and sends a cash-update broadcast; after the
        // cash synchronization, the cash balance is 30 both locally and on the server.
        assertEquals(0, left[0]);
        assertTrue(broadcasts().contains(Flower.ACTION_NAME_CASH_UPDATE));
        // Both callbacks are ignored because the local cash balance is polled instead.
        AppDataStore.Cash.INSTANCE.synchronization((b, i) -> kotlin.Unit.INSTANCE, (b, i) -> kotlin.Unit.INSTANCE);
        waitFor(() -> AppDataStore.Cash.INSTANCE.getBalance() == 30);
        assertEquals(30, server.account(userID).cash);
    }

    /** polling: the dispatcher's tick takes the server's marker event and flags the cash balance as new */
    @Test
    public void dispatcherTickTakesTheMarkerEvent() throws Exception {
        CashButtonConfig.initializer(application);
        // Only the success flag is kept, so a failed start leaves it false and ends in waitFor's
        // assertion.
        boolean[] done = new boolean[1];
        AppDataStore.INSTANCE.appStartSynchronization((success, failure) -> {
            done[0] = success;
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> done[0]);
        String userID = PrefRepository.Account.INSTANCE.getUserID();
        // The event is queued on the server for this user; nothing in the SDK has read it yet.
        server.postEvent(userID, "Marker.onMark", "{\"type\":\"new\",\"name\":\"offerwall_reward_list\"}");
        // The new-cash flag is still off before polling starts, so its turning on below can only
        // come from the dispatcher's tick.
        assertFalse(PrefRepository.IsNew.INSTANCE.getCashBalance());

        FlowEventDispatcher.INSTANCE.stop(); // a cycle an earlier test's screens started (the SDK's singletons outlive them)
        // Starts polling; one tick both sets the cash-balance flag and broadcasts the menu's
        // on-mark action.
        FlowEventDispatcher.INSTANCE.allowDispatcher();
        waitFor(() -> PrefRepository.IsNew.INSTANCE.getCashBalance());
        waitFor(() -> broadcasts().contains(Flower.ACTION_NAME_MENU_ON_MARK));
        // Stopped so that no tick runs against the next test's server.
        FlowEventDispatcher.INSTANCE.stop();
    }

    /** a crash of the SDK's own code is kept and reported on the next start; one elsewhere is not kept */
    @Test
    public void crashOfTheSdkIsReportedOnTheNextStart() throws Exception {
        CashButtonConfig.initializer(application);
        // The handler is called directly, not installed as a thread's default handler.
        com.zenrovel.sdk.cashbutton.core.platform.ExceptionTraceHandler handler = new com.zenrovel.sdk.cashbutton.core.platform.ExceptionTraceHandler();
        RuntimeException elsewhere = new RuntimeException("elsewhere");
        // The exception's only frame names a host class, so the handler must not keep it, and the
        // stored crash log stays empty.
        elsewhere.setStackTrace(new StackTraceElement[] {new StackTraceElement("com.host.Main", "run", "Main.java", 1)});
        handler.uncaughtException(Thread.currentThread(), elsewhere);
        assertEquals("", PrefRepository.Platform.INSTANCE.getCrashLog());
        RuntimeException ours = new RuntimeException("sdk broke");
        // This exception's only frame is in the SDK's package, so its log is kept, starting with
        // the message and a newline.
        ours.setStackTrace(new StackTraceElement[] {new StackTraceElement("com.zenrovel.sdk.cashbutton.ui.CashButtonLayout", "init", "CashButtonLayout.kt", 1)});
        handler.uncaughtException(Thread.currentThread(), ours);
        assertTrue(PrefRepository.Platform.INSTANCE.getCrashLog().startsWith("sdk broke\n"));

        boolean[] done = new boolean[1];
        AppDataStore.INSTANCE.appStartSynchronization((success, failure) -> {
            done[0] = success;
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> done[0]);
        // The report is sent after the start, once a user exists; the local log is emptied when it
        // is sent, and the server's first log entry holds the message.
        com.zenrovel.sdk.cashbutton.core.platform.ExceptionTraceHandler.Companion.requestExceptionTrace();
        waitFor(() -> PrefRepository.Platform.INSTANCE.getCrashLog().isEmpty());
        assertTrue(server.logs.get(0).contains("sdk broke"));
    }

    /** a snoozed button stays off and the open screens are told; it comes back once the snooze has passed */
    @Test
    public void snoozeTurnsTheButtonOff() {
        CashButtonConfig.initializer(application);
        // Turns the button off and broadcasts a config update that open screens receive.
        CashButtonConfig.setCashButtonSnoozeOn(1);
        assertFalse(CashButtonConfig.getCashButtonState());
        assertTrue(broadcasts().contains(Flower.ACTION_NAME_CONFIG_UPDATE));
        // Moves joda's clock ahead by 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms (eight days), past
        // the snooze set above.
        org.joda.time.DateTimeUtils.setCurrentMillisOffset(8L * 24 * 60 * 60 * 1000);
        try {
            assertTrue(CashButtonConfig.getCashButtonState());
        } finally {
            // Joda's offset is process-wide, so it is reset even when the assertion fails.
            org.joda.time.DateTimeUtils.setCurrentMillisSystem();
        }
    }
}
