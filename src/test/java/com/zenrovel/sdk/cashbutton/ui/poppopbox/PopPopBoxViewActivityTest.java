/*
 * Drives the pop pop box screen end to end under Robolectric against a local server. setUp points
 * the SDK at that server through a system property and attaches the application metadata the SDK
 * is started with. openWithSettings stores the host app's settings, runs the SDK's start-up sync,
 * makes the box available with a reward of 10 for the new user, and launches the screen through
 * its start helper. The test waits for the open title, taps the box five times, then checks the
 * title, the server's cash and the close button. tearDown stops the server and clears the property
 * so each test begins afresh.
 */
package com.zenrovel.sdk.cashbutton.ui.poppopbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.zenrovel.sdk.cashbutton.CashButtonConfig;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.AppDataStore;
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.CashButtonServer;

/** The pop pop box: the first one opens without an ad, by taps, and pays its reward. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.zenrovel.sdk.cashbutton")
public class PopPopBoxViewActivityTest {
    private CashButtonServer server;
    private Application application;
    private String userID;

    @Before
    public void setUp() throws Exception {
        server = CashButtonServer.start(0);
        // The URL is set here, before CashButtonConfig.initializer runs in each test, so every SDK
        // request of the test goes to this server's port.
        System.setProperty(CashButtonServer.URL_PROPERTY, "http://127.0.0.1:" + server.port());
        application = RuntimeEnvironment.getApplication();
        // Robolectric's mutable package info lets the test put metaData on the app's own
        // ApplicationInfo; assigning a new Bundle replaces any entries it held before.
        PackageInfo info = shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName());
        Bundle meta = new Bundle();
        meta.putString("zenrovel_appid", "host-app");
        meta.putString("zenrovel_appsecret", "host-secret");
        meta.putString("zenrovel_market", "googleplay");
        info.applicationInfo.metaData = meta;
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(CashButtonServer.URL_PROPERTY);
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and then running the main looper's queued tasks each
     * round, so about 5 seconds at most before the final assertion fails on a condition that is
     * still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // The main looper is paused under Robolectric, so callbacks posted back to it from
            // background work run only when idled here; without this the loop would just time out.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private PopPopBoxViewActivity openWithSettings(String settings) throws Exception {
        server.putSettings("host-app", settings);
        CashButtonConfig.initializer(application);
        // A one-element array because the lambda may only capture effectively final locals; the
        // callback writes its success flag into it.
        boolean[] started = new boolean[1];
        AppDataStore.INSTANCE.appStartSynchronization((success, failure) -> {
            started[0] = success;
            // The callback is a Kotlin function type returning Unit, so the Java lambda must
            // return Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> started[0]);
        // Read only after waitFor has seen the sync succeed; the box flags below are keyed by this
        // user ID.
        userID = PrefRepository.Account.INSTANCE.getUserID();
        server.setBoxAvailable(userID, "poppopbox", true);
        server.setBoxReward(userID, "poppopbox", 10);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric records the started intent instead of creating the activity, so the next
        // line takes that intent and builds the box screen from it.
        PopPopBoxViewActivity.Companion.start(host, false);
        return Robolectric.buildActivity(PopPopBoxViewActivity.class, shadowOf(application).getNextStartedActivity()).setup().get();
    }

    @Test
    public void tapsOpenTheBoxAndPay() throws Exception {
        PopPopBoxViewActivity box = openWithSettings("{\"popPopBox\":{\"usePopPopBox\":true}}");
        TextView title = box.findViewById(R.id.avt_cp_pbaa_tv_poppop_box_tips_title);
        String openTitle = application.getString(R.string.zenrovel_string_poppop_box_open_title);
        // The taps are sent only once the title shows the open text, so they reach a screen that
        // has already switched to its openable state.
        waitFor(() -> openTitle.contentEquals(title.getText()));
        View image = box.findViewById(R.id.avt_cp_pbaa_iv_poppop_box);
        // Five taps, each an ACTION_DOWN then an ACTION_UP at (1, 1) with the same timestamp, with
        // an idle after each so the click handling posted to the main looper runs before the next
        // tap.
        for (int i = 0; i < 5; i++) {
            long now = SystemClock.uptimeMillis();
            image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
            image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 1f, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The title beginning with "10" matches the reward of 10 set in openWithSettings; the
        // server account must then hold the same 10 cash.
        waitFor(() -> title.getText().toString().startsWith("10"));
        assertEquals(10, server.account(userID).cash);
        assertEquals(View.VISIBLE, box.findViewById(R.id.avt_cp_pbaa_bt_close).getVisibility());
    }
}
