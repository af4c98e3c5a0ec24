/*
 * Base class for screen tests. Its setUp brings up a local CashButtonServer, writes the host's
 * manifest meta-data, initializes the SDK and waits for the app-start synchronization, leaving the
 * device's user id in userID for subclasses. tearDown waits for one more coin synchronization
 * before stopping the server, so no call still in flight is answered, or fails, inside the next
 * test. installAdvertisingIdService and openOfferwall are helpers a subclass calls from its tests,
 * and waitFor is the shared polling loop. Being abstract, the class is never run on its own; each
 * subclass supplies the runner and the config.
 */
package com.zenrovel.sdk.cashbutton;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import com.zenrovel.sdk.cashbutton.core.AppDataStore;
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType;
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel;
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository;
import com.zenrovel.sdk.cashbutton.ui.main.MainActivity;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubs.CashButtonServer;

/**
 * The host's part in the SDK's screen tests: the server stand-in on a free port, the manifest's
 * app id/secret/market, CashButtonConfig.initializer and the app-start synchronisation that gives
 * the device its user.
 */
public abstract class CashButtonHostTest {
    /**
     * Protected so subclasses can script the server's answers and read its account records.
     */
    protected CashButtonServer server;
    protected Application application;
    protected String userID;

    @Before
    public void setUp() throws Exception {
        // The port the server actually bound is read back with port() and goes into the URL
        // property, which is set before any SDK call.
        server = CashButtonServer.start(0);
        System.setProperty(CashButtonServer.URL_PROPERTY, "http://127.0.0.1:" + server.port());
        application = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName());
        Bundle meta = new Bundle();
        meta.putString("zenrovel_appid", "host-app");
        meta.putString("zenrovel_appsecret", "host-secret");
        meta.putString("zenrovel_market", "googleplay");
        // Replaces any earlier meta-data; unlike the config tests, no log key is set here.
        info.applicationInfo.metaData = meta;
        // Initialization must come before the start synchronization, which runs with the app id
        // and secret just written.
        CashButtonConfig.initializer(application);
        boolean[] started = new boolean[1];
        AppDataStore.INSTANCE.appStartSynchronization((success, failure) -> {
            started[0] = success;
            return kotlin.Unit.INSTANCE;
        });
        // If the start does not succeed within about 5 seconds, the failure shows here, before any
        // subclass test runs.
        waitFor(() -> started[0]);
        // Read only after the start, because the start is what stores the id.
        userID = PrefRepository.Account.INSTANCE.getUserID();
    }

    @After
    public void tearDown() throws InterruptedException {
        // the SDK's calls are answered in turn: once one more is, none is left to fail into the next test
        boolean[] answered = new boolean[1];
        AppDataStore.Coin.INSTANCE.synchronization(coin -> {
            answered[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        // Waited on before the stop, so the answer comes from the live server.
        waitFor(() -> answered[0]);
        server.stop();
        System.clearProperty(CashButtonServer.URL_PROPERTY);
    }

    /** The device's advertising id service (Play services) answering "device-adid". */
    protected void installAdvertisingIdService() {
        // A minimal package named com.android.vending is installed first; the service binding
        // below is registered separately.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(application.getPackageManager()).installPackage(store);
        // The Binder answers raw transactions. It checks the interface token, writes the
        // no-exception header, and then writes the string "device-adid" for code 1 or the int 0
        // for any other code.
        Binder adService = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("device-adid");
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        };
        // Any bindService call with this action and package is connected to adService under the
        // given component name.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "com.google.android.gms.ads.identifier.service.AdvertisingIdService"), adService);
    }

    /** The host opens the SDK's main screen on its offerwall tab (the server's tabs: all ads, those joined). */
    protected MainActivity openOfferwall() {
        // The second tab carries the PARTICIPATE type, while the first carries none.
        server.addOfferWallTab("전체");
        server.addOfferWallTab("참여중", "PARTICIPATE");
        // A plain Activity plays the host, so the start goes through an ordinary activity context.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.Companion.start(host, MainParcel.Companion.createWithTab(BottomTabMenuType.OFFERWALL), false);
        // MainActivity is built from the exact intent the SDK started, so it receives the parcel
        // that asks for the OFFERWALL tab.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(application).getNextStartedActivity()).setup().get();
    }

    /**
     * Polls up to 500 rounds of 10 ms, about 5 seconds, idling the main looper in each round; it
     * ends in a failing assertion if the condition never held.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
