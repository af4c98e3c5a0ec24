/*
 * Checks the SDK's status-bar notification against a local CashButtonServer. startWith sets the
 * host's server settings and runs the app start; hostTurnsTheNotificationOn then flips the host's
 * switch, builds the service the SDK asked to start, and inflates its foreground notification. One
 * test checks that server settings make the ticket row visible. The other follows the cash box row
 * into the cash box screen, taps the box open, checks that the reward reached the server, and
 * reads it back as the newest cash history line. The server and the URL property live only between
 * setUp and tearDown.
 */
package com.zenrovel.sdk.cashbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.zenrovel.sdk.cashbutton.core.AppDataStore;
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository;
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService;
import com.zenrovel.sdk.cashbutton.ui.cashbox.CashBoxViewActivity;
import com.zenrovel.sdk.cashbutton.ui.history.CashHistoryListActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import stubs.CashButtonServer;

/**
 * The host turns the SDK's status-bar notification on (CashButtonConfig.setAllowNotificationBar);
 * the notification shows the balances, and its cash box row opens the cash box screen, where
 * tapping the box open adds the box's reward to the cash, the newest line of the cash history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.zenrovel.sdk.cashbutton")
public class CashNotifyServiceTest {
    private CashButtonServer server;
    private Application application;

    @Before
    public void setUp() throws Exception {
        // The server's bound port is read back into the URL property before any SDK call in the
        // test.
        server = CashButtonServer.start(0);
        System.setProperty(CashButtonServer.URL_PROPERTY, "http://127.0.0.1:" + server.port());
        application = RuntimeEnvironment.getApplication();
        // This meta-data is what the SDK reads from the manifest: the app id, the secret and the
        // market, with no log key.
        PackageInfo info = shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName());
        Bundle meta = new Bundle();
        meta.putString("zenrovel_appid", "host-app");
        meta.putString("zenrovel_appsecret", "host-secret");
        meta.putString("zenrovel_market", "googleplay");
        info.applicationInfo.metaData = meta;
    }

    @After
    public void tearDown() {
        // Stopped first and the property cleared after, so no later class reaches this port.
        server.stop();
        System.clearProperty(CashButtonServer.URL_PROPERTY);
    }

    /**
     * Waits at most about 5 seconds (500 rounds of 10 ms), idling the main looper each round, and
     * asserts the condition at the end.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Sends a DOWN and then an UP at (1, 1) with one timestamp, so the view's touch handling sees
     * a complete tap rather than only its click listener. Idling afterwards runs whatever the tap
     * posted to the main looper.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 1f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the SDK starts with the server's settings for the host app; the device's user id */
    private String startWith(String settings) throws InterruptedException {
        // Settings are put on the server before initializer and the start, so the start reads
        // them.
        server.putSettings("host-app", settings);
        CashButtonConfig.initializer(application);
        boolean[] started = new boolean[1];
        AppDataStore.INSTANCE.appStartSynchronization((success, failure) -> {
            started[0] = success;
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> started[0]);
        // The id is valid only after the start, because the start stores it.
        return PrefRepository.Account.INSTANCE.getUserID();
    }

    /** the host's switch starts the notification service: its notification's content */
    private View hostTurnsTheNotificationOn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host activity is passed as the context; the call records the choice and asks for the
        // service to be started.
        CashButtonConfig.setAllowNotificationBar(host, true);
        assertTrue(CashButtonConfig.getAllowNotificationBar());
        // Robolectric does not run started services on its own, so the intent is taken from the
        // application's queue and the service is built from it.
        Intent serviceIntent = shadowOf(application).getNextStartedService();
        assertEquals(CashNotifyService.class.getName(), serviceIntent.getComponent().getClassName());
        // create() runs onCreate and startCommand(0, 1) runs onStartCommand with no flags and
        // start id 1; the foreground notification read next is the one posted by then.
        CashNotifyService service = Robolectric.buildService(CashNotifyService.class, serviceIntent).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(1120, shadowOf(service).getLastForegroundNotificationId());
        // The notification's RemoteViews are inflated into a throwaway FrameLayout so that its
        // rows can be looked up by id.
        return notification.contentView.apply(application, new FrameLayout(application));
    }

    /** the server's settings turn the cash tickets on: the notification shows their row */
    @Test
    public void settingsTurnTheTicketRowOn() throws Exception {
        startWith("{\"app\":{\"cashTicket\":{\"use\":true,\"limitCount\":3}}}");
        View content = hostTurnsTheNotificationOn();
        // The ticket row is visible because the settings turn cash tickets on with use set to
        // true.
        assertEquals(View.VISIBLE, content.findViewById(R.id.notify_ly_cash_ticket_container).getVisibility());
    }

    @Test
    public void notificationShowsTheBalanceAndItsCashBoxOpensAndPays() throws Exception {
        String userID = startWith("{\"cashBox\":{\"useCashBox\":true}}");
        // The server makes one box, named cashbox, available with a reward of 25; the
        // synchronization below reads this before the notification is built.
        server.setBoxAvailable(userID, "cashbox", true);
        server.setBoxReward(userID, "cashbox", 25);
        boolean[] synced = new boolean[1];
        AppDataStore.CashBox.INSTANCE.synchronization(() -> {
            synced[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        // Without this wait, the notification could show the box count from before the
        // synchronization.
        waitFor(() -> synced[0]);

        View content = hostTurnsTheNotificationOn();
        // One available box shows as a quantity of 1.
        assertEquals("1", ((TextView) content.findViewById(R.id.notify_cash_box_quantity)).getText().toString());
        content.findViewById(R.id.notify_ly_cash_box_container).performClick();
        // The click posts the activity start; idling runs it so that the intent is queued.
        shadowOf(Looper.getMainLooper()).idle();
        Intent boxIntent = shadowOf(application).getNextStartedActivity();
        assertEquals(CashBoxViewActivity.class.getName(), boxIntent.getComponent().getClassName());

        // the cash box screen: five taps fill the box and open it
        ActivityController<CashBoxViewActivity> controller = Robolectric.buildActivity(CashBoxViewActivity.class, boxIntent).setup();
        CashBoxViewActivity box = controller.get();
        TextView title = box.findViewById(R.id.avt_cp_cbaa_tv_cash_box_tips_title);
        String openTitle = application.getString(R.string.zenrovel_string_cash_box_open_title);
        // The box is ready to be tapped once the tips title shows the open title.
        waitFor(() -> openTitle.contentEquals(title.getText()));
        for (int i = 0; i < 5; i++) {
            tap(box.findViewById(R.id.avt_cp_cbaa_iv_cash_box));
        }
        // After opening, the title leads with the reward of 25, and the server's cash for this
        // user is also 25.
        waitFor(() -> title.getText().toString().startsWith("25"));
        assertEquals(25, server.account(userID).cash);
        // The button that opens the app appears once the box is open.
        assertEquals(View.VISIBLE, box.findViewById(R.id.avt_cp_cbaa_bt_open_app).getVisibility());

        // the reward is the newest line of the cash history
        CashHistoryListActivity.Companion.start(box);
        CashHistoryListActivity history = Robolectric.buildActivity(CashHistoryListActivity.class, shadowOf(application).getNextStartedActivity()).setup().get();
        RecyclerView rows = history.findViewById(R.id.avt_cp_crwvl_innerList);
        // Waits for the adapter and its single row, since the box reward is the only cash entry
        // this user has.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // Measuring the list and laying it out in a 1000 × 2000 box makes it bind its rows; before
        // that, findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        View newest = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("캐시박스", ((TextView) newest.findViewById(R.id.avt_cp_lrch_tv_title)).getText().toString());
        // The amount is written with a plus sign: +25.
        assertEquals("+25", ((TextView) newest.findViewById(R.id.avt_cp_lrch_tv_amount)).getText().toString());
        // Takes the box screen through pause, stop and destroy so that its work ends inside this
        // test.
        controller.pause().stop().destroy();
    }
}
