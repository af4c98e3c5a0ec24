/*
 * Tests the ticket-acquire screens against a local server. setUp aims the SDK at the server and
 * sets the app metadata; startSdk stores settings with one ticket kind's limitCount and a 3600
 * period, initialises the SDK and waits for its start-up sync; open does that for the
 * rewarded-video ticket and launches the screen from a plain host activity. With a limit of 3 and
 * no video the screen finishes with a toast and the server's ticket count stays 0. With a limit of
 * 0 a dialog tells the user every ticket was received, and the last test checks the same answer on
 * the cash ticket screen.
 */
package com.zenrovel.sdk.cashbutton.ui.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.CashButtonServer;

/**
 * The rewarded-video ticket: the screen asks the server how many tickets are left and then for a video;
 * with none left it says so, and with no video to show (no ad placement here) it gives none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.zenrovel.sdk.cashbutton")
public class RvTicketAcquireActivityTest {
    private CashButtonServer server;
    private Application application;
    private String userID;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server and, through the property below, its own URL; tearDown
        // stops both.
        server = CashButtonServer.start(0);
        System.setProperty(CashButtonServer.URL_PROPERTY, "http://127.0.0.1:" + server.port());
        application = RuntimeEnvironment.getApplication();
        // Robolectric's mutable package info lets the metadata be attached to the app's own
        // ApplicationInfo before the SDK is initialised.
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
     * Up to 500 rounds of a 10 ms sleep followed by running the paused main looper's queued tasks,
     * roughly 5 seconds, then asserts the condition so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The host app's settings on the server, then the SDK started as the host starts it. */
    private void startSdk(String ticket, int limit) throws Exception {
        // For example, ticket "rvTicket" with limit 3 stores
        // {"app":{"rvTicket":{"limitCount":3,"period":3600}}}; the ticket name goes into the JSON
        // unescaped.
        server.putSettings("host-app", "{\"app\":{\"" + ticket + "\":{\"limitCount\":" + limit + ",\"period\":3600}}}");
        CashButtonConfig.initializer(application);
        boolean[] started = new boolean[1];
        // The Kotlin callback must return Unit; its success flag goes into the one-element array
        // that waitFor polls.
        AppDataStore.INSTANCE.appStartSynchronization((success, failure) -> {
            started[0] = success;
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> started[0]);
    }

    private RvTicketAcquireActivity open(int limit) throws Exception {
        startSdk("rvTicket", limit);
        // Read after startSdk has seen the sync succeed; the server's account for this ID is
        // checked later.
        userID = PrefRepository.Account.INSTANCE.getUserID();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RvTicketAcquireActivity.Companion.start(host, false);
        // Robolectric records the intent that start sent instead of creating the screen, so the
        // screen is built here from that intent.
        return Robolectric.buildActivity(RvTicketAcquireActivity.class, shadowOf(application).getNextStartedActivity()).setup().get();
    }

    @Test
    public void withoutAVideoNoTicketIsGiven() throws Exception {
        RvTicketAcquireActivity ticket = open(3);
        // The toast is checked only once the screen is finishing, after it has given up on showing
        // a video.
        waitFor(ticket::isFinishing);
        assertEquals(application.getString(R.string.zenrovel_string_cash_ticket_advertisement_is_insufficient), ShadowToast.getTextOfLatestToast());
        // The server still has 0 cash tickets for the user: no ticket was given without a video.
        assertEquals(0, server.account(userID).cashTicketCount);
    }

    @Test
    public void withNoTicketLeftItSaysSo() throws Exception {
        RvTicketAcquireActivity ticket = open(0);
        // Waits for a dialog that has the message view, so an earlier dialog without that view is
        // not taken for the answer.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.avt_cp_cmdl_tv_message) != null);
        assertEquals(application.getString(R.string.zenrovel_string_cash_ticket_already_received_all_your_tickets),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.avt_cp_cmdl_tv_message)).getText().toString());
    }

    /** The cash ticket screen, opened when the ticket count is due to be asked again: the server's answer (none left) is told. */
    @Test
    public void cashTicketScreenAsksTheServerAndSaysNoneIsLeft() throws Exception {
        startSdk("cashTicket", 0);
        // Set to 0 before the cash ticket screen is built on the next lines, so the screen starts
        // with that condition in place.
        AppDataStore.TimeChecker.Ticket.INSTANCE.setTicketCondition(0L);
        CashTicketAcquireActivity.Companion.start(Robolectric.buildActivity(Activity.class).setup().get(), false);
        // The activity itself is not kept; the check reads the dialog from ShadowDialog.
        Robolectric.buildActivity(CashTicketAcquireActivity.class, shadowOf(application).getNextStartedActivity()).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.avt_cp_cmdl_tv_message) != null);
        assertEquals(application.getString(R.string.zenrovel_string_cash_ticket_already_received_all_your_tickets),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.avt_cp_cmdl_tv_message)).getText().toString());
    }
}
