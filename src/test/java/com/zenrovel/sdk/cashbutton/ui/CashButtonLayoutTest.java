/*
 * Exercises CashButtonLayout, the dock the SDK puts over a host activity, against two local
 * servers: CashButtonServer for the SDK's own calls and BuzzAdServer for the benefit feed's ads.
 * setUp writes settings and manifest meta-data, installs Google Play packages signed with the
 * certificate the library accepts, initializes the SDK, and waits for init to hand over a dock;
 * several tests build a second host and dock with init. A test makes the dock reload from the
 * server by driving the host through pause and resume. Because the SDK keeps state in process-wide
 * singletons, tearDown stops the event polling, waits out pending calls and turns the pop settings
 * off before the servers stop.
 */
package com.zenrovel.sdk.cashbutton.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.FrameLayout;
import com.zenrovel.sdk.cashbutton.CashButtonConfig;
import com.zenrovel.sdk.cashbutton.ICashButtonCallback;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper;
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType;
import com.zenrovel.sdk.cashbutton.core.service.CashPopControlService;
import com.zenrovel.sdk.cashbutton.core.widget.CashButtonInCashPop;
import com.zenrovel.sdk.cashbutton.core.widget.PopPopBoxButtonInCashPop;
import com.zenrovel.sdk.cashbutton.core.flow.FlowEventDispatcher;
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel;
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository;
import com.zenrovel.sdk.cashbutton.core.widget.dialog.AttendanceMissionPopupDialog;
import com.zenrovel.sdk.cashbutton.ui.main.MainActivity;
import com.zenrovel.sdk.cashbutton.ui.poppopbox.cashpop.CashPopIcon;
import com.zenvitec.buzzad.benefit.pop.PopContentActivity;
import com.zenvitec.buzzad.benefit.pop.optin.OptInAndShowPopActivity;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import stubs.BuzzAdServer;
import stubs.CashButtonServer;

/** The host's entry point: CashButtonLayout.init hands the host the dock over its screen; its menu opens the SDK's main screen (the benefit tab: the feed with the host's settings; its pop button turns the pop on: its notification row, its icon over other apps), and the opened dock shows the attendance mission popup; the attendance guide's cash button shows the coins to gather; a server under maintenance turns the dock to its notice until it ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.zenrovel.sdk.cashbutton")
public class CashButtonLayoutTest {
    private CashButtonServer server;
    private BuzzAdServer buzzAd;
    private Application application;
    /**
     * Kept to drive the host's lifecycle; several tests use pause().resume() to make the dock
     * refresh.
     */
    private ActivityController<Activity> hostController;
    private Activity host;
    /**
     * The dock that init handed over for the setUp host.
     */
    private CashButtonLayout layout;

    @Before
    public void setUp() throws Exception {
        server = CashButtonServer.start(0);
        System.setProperty(CashButtonServer.URL_PROPERTY, "http://127.0.0.1:" + server.port());
        // the benefit feed's unit, from the SDK's settings, and its ad server
        buzzAd = BuzzAdServer.start(0);
        System.setProperty(BuzzAdServer.URL_PROPERTY, "http://127.0.0.1:" + buzzAd.port());
        // Settings under the host's app id name the feed unit, and the ad server holds one ad
        // under that same unit.
        server.putSettings("host-app", "{\"advertise\":{\"network\":{\"zenvitec\":{\"feedUnitID\":\"feed-unit\"}}}}");
        buzzAd.addAd("feed-unit", "ad-1", "피드 광고", "desc", 15, null);
        application = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName());
        // Any existing meta-data is kept and extended rather than replaced.
        Bundle meta = info.applicationInfo.metaData != null ? info.applicationInfo.metaData : new Bundle();
        meta.putString("zenrovel_appid", "host-app");
        meta.putString("zenrovel_appsecret", "host-secret");
        meta.putString("zenrovel_market", "googleplay");
        info.applicationInfo.metaData = meta;
        // the device has Google Play services: a package signed with the certificate the library checks for
        Field known = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        known.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        bytes.setAccessible(true);
        // The services package and the store package are installed with the same signature and are
        // enabled.
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo gms = new PackageInfo();
            gms.packageName = name;
            // A large version code, 1073741823.
            gms.versionCode = Integer.MAX_VALUE / 2;
            gms.signatures = new Signature[] {new Signature((byte[]) bytes.invoke(((Object[]) known.get(null))[0]))};
            gms.applicationInfo = new ApplicationInfo();
            gms.applicationInfo.packageName = name;
            gms.applicationInfo.enabled = true;
            shadowOf(application.getPackageManager()).installPackage(gms);
        }

        // Initialization comes before init, because init runs with the app id and secret from the
        // meta-data.
        CashButtonConfig.initializer(application);
        hostController = Robolectric.buildActivity(Activity.class).setup();
        host = hostController.get();
        // init returns only once the dock is handed over, and fails after about 5 seconds.
        layout = init(host);
    }

    /** the SDK's calls are answered in turn: one more answered, those before it were too (none is left for the next test) */
    private static void awaitCalls() throws InterruptedException {
        boolean[] answered = new boolean[1];
        com.zenrovel.sdk.cashbutton.core.AppDataStore.Coin.INSTANCE.synchronization(coin -> {
            answered[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> answered[0]);
    }

    /** the host's call: the dock it is handed */
    private static CashButtonLayout init(Activity host) throws InterruptedException {
        CashButtonLayout[] given = new CashButtonLayout[1];
        // onFailure does nothing, so a failed init surfaces as waitFor's assertion rather than as
        // a separate error.
        CashButtonLayout.init(host, new ICashButtonCallback() {
            @Override
            public void onSuccess(CashButtonLayout layout) {
                given[0] = layout;
            }

            @Override
            public void onFailure() {
            }
        });
        waitFor(() -> given[0] != null);
        return given[0];
    }

    @After
    public void tearDown() throws InterruptedException {
        // the dock's polling stops with the host (it lives in the SDK's singletons)
        FlowEventDispatcher.INSTANCE.stop();
        awaitCalls(); // none is answered after the server stops, into the next test
        // the settings a test gave the SDK stay in its singletons: no pop for the next test
        com.zenrovel.sdk.cashbutton.core.AppConstants.Setting.PopPopBox.INSTANCE.setUsePopPopBox(false);
        com.zenrovel.sdk.cashbutton.core.AppConstants.Setting.Advertise.INSTANCE.getNetwork().getZenvitec().setPopUnitID("");
        // The servers stop only after awaitCalls, so the last answers come from live servers.
        server.stop();
        buzzAd.stop();
        System.clearProperty(CashButtonServer.URL_PROPERTY);
        System.clearProperty(BuzzAdServer.URL_PROPERTY);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theDockIsOverTheHostsScreenAndItsMenuOpensTheMainScreen() {
        // The dock is the first child of the SDK's container view inside the host's layout.
        assertSame(layout, ((android.view.ViewGroup) host.findViewById(R.id.zenrovel_cashbutton_sdk_container)).getChildAt(0));
        layout.findViewById(R.id.avt_cp_cbml_ly_tab_menu_inventory).performClick();
        // The start is recorded on the host, because its context launched it.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // A resolvable intent shows that the manifest declares MainActivity.
        assertNotNull(application.getPackageManager().resolveActivity(started, 0));
        // The parcel under EXTRA_MAIN_PARCEL carries the tab to open, which is the inventory tab
        // clicked above.
        MainParcel parcel = started.getParcelableExtra("EXTRA_MAIN_PARCEL");
        assertEquals(BottomTabMenuType.INVENTORY, parcel.getBottomTabMenuType());
    }

    @Test
    public void theOpenedDockShowsTheAttendanceMissionPopup() throws Exception {
        String userID = PrefRepository.Account.INSTANCE.getUserID();
        // One mission with an image and a notice, plus one attendance day, give the popup
        // something to show.
        server.setMission(userID, "https://example.com/mission.png", "notice-1");
        server.addMissionDay(userID, "출석 1일", "1", true, "give-1");
        // The host's window is given a size of 1080 × 1920 so the dock has real bounds before its
        // button is clicked.
        android.view.View screen = host.getWindow().getDecorView();
        screen.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        layout.findViewById(R.id.avt_cp_base_cashButtonView).performClick();
        // idleFor moves the looper's clock forward one second, so work posted with a delay of up
        // to one second runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The popup counts only when it is the latest dialog and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AttendanceMissionPopupDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theMenusBenefitTabShowsTheFeedsAds() throws Exception {
        // The pick tab opens the main screen on the benefit tab.
        layout.findViewById(R.id.avt_cp_cbml_ly_tab_menu_pick).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        androidx.viewpager.widget.ViewPager pages = main.findViewById(R.id.avt_cp_cfhl_vp_content);
        // The feed is on the first page, index 0, once the pager is visible.
        waitFor(() -> pages.getVisibility() == android.view.View.VISIBLE && pages.getCurrentItem() == 0);
        com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment feed = feedOf(main);
        androidx.recyclerview.widget.RecyclerView list = feed.requireView().findViewById(com.zenvitec.buzzad.benefit.presentation.feed.R.id.feedListView);
        // The list holds at least the one ad the ad server has.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1);
        // the pager takes the screen under the tab's header; the feed has the host's header: the reward left, in cash
        laidOut(main.getWindow().getDecorView());
        assertTrue(pages.getHeight() > 0);
        android.widget.TextView total = main.findViewById(R.id.avt_cp_cfhl_tv_total_reward);
        waitFor(() -> total != null && "60".equals(total.getText().toString()));
    }

    /**
     * Looks through each top-level fragment's child fragments and returns the first FeedFragment.
     * It returns null while none exists yet, and the wait in popTurnedOnFromTheFeed relies on
     * that.
     */
    private static com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment feedOf(MainActivity main) {
        // the benefit tab holds its pages in its own child fragment manager
        for (androidx.fragment.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment) return (com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment) f;
            }
        }
        return null;
    }

    /**
     * Measures and lays out the view at exactly 1080 × 1920, then returns it so the call can be
     * chained.
     */
    private static android.view.View laidOut(android.view.View screen) {
        screen.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        return screen;
    }

    /**
     * Depth-first search that checks the view itself first, then each child in order, and returns
     * the first match or null.
     */
    private static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The host's settings give a pop; with the overlay permission the user turns it on from the benefit tab's pop button: the pop's service as the system starts it. */
    private CashPopControlService popTurnedOnFromTheFeed() throws Exception {
        // Adds a pop unit and turns the pop box on, next to the feed unit that setUp gave.
        server.putSettings("host-app", "{\"advertise\":{\"network\":{\"zenvitec\":{\"feedUnitID\":\"feed-unit\",\"popUnitID\":\"pop-unit\"}}},\"popPopBox\":{\"usePopPopBox\":true}}");
        // The overlay permission is granted before the pop is turned on.
        ShadowSettings.setCanDrawOverlays(true);
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // Turns the notification bar on so the pop's row can appear in that notification.
        CashButtonConfig.setAllowNotificationBar(next, true);
        // A second host and dock pick up the new settings, and the dock's pick tab opens the main
        // screen.
        init(next).findViewById(R.id.avt_cp_cbml_ly_tab_menu_pick).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(next).getNextStartedActivity()).setup().get();
        // Waits until the feed shows a Button; the first one found is clicked as the pop button.
        waitFor(() -> feedOf(main) != null && find(feedOf(main).requireView(), android.widget.Button.class) != null);
        find(feedOf(main).requireView(), android.widget.Button.class).performClick();
        // The click starts the opt-in sheet through the application.
        Intent sheet = shadowOf(application).getNextStartedActivity();
        OptInAndShowPopActivity optIn = Robolectric.buildActivity(OptInAndShowPopActivity.class, sheet).setup().get();
        optIn.findViewById(com.zenvitec.buzzad.benefit.base.R.id.confirmButton).performClick();
        // Confirming closes the sheet.
        assertTrue(optIn.isFinishing());
        Intent started;
        // Services started earlier, such as the notification service, are skipped until the pop's
        // control service turns up.
        do {
            started = shadowOf(application).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(CashPopControlService.class.getName()));
        // The service is built and started as the system would do it: onCreate, then
        // onStartCommand with start id 1.
        return Robolectric.buildService(CashPopControlService.class, started).create().startCommand(0, 1).get();
    }

    @Test
    public void thePopTurnedOnFromTheFeedShowsItsRowInTheNotification() throws Exception {
        popTurnedOnFromTheFeed();
        // The notification is looked up under the id NotifyHelper gives for the service's
        // notification.
        Notification notification = shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(NotifyHelper.INSTANCE.getServiceNotifyID());
        android.view.View shown = notification.contentView.apply(application, new FrameLayout(application));
        // The pop row is visible once the pop is on.
        assertEquals(android.view.View.VISIBLE, shown.findViewById(R.id.notify_ly_pop_pop_box_container).getVisibility());
    }

    @Test
    public void thePopsIconOverOtherAppsOpensItsScreenWithTheHostsToolbarAndBar() throws Exception {
        CashPopControlService service = popTurnedOnFromTheFeed();
        CashPopIcon icon = null;
        // Scans the views the service added through the window manager and keeps the last
        // CashPopIcon among them.
        for (android.view.View view : ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(WindowManager.class))).getViews()) {
            if (view instanceof CashPopIcon) icon = (CashPopIcon) view;
        }
        // A click on the icon starts the pop's content screen.
        icon.performClick();
        PopContentActivity pop = Robolectric.buildActivity(PopContentActivity.class, shadowOf(application).getNextStartedActivity()).setup().get();
        // The SDK's pop box button sits in the screen's toolbar, and its cash button sits in the
        // utility layout.
        assertNotNull(find(pop.toolbarLayout, PopPopBoxButtonInCashPop.class));
        assertNotNull(find(pop.findViewById(com.zenvitec.buzzad.benefit.pop.R.id.utilityLayout), CashButtonInCashPop.class));
        // the icon gives its place to the screen's close button
        assertEquals(android.view.View.GONE, icon.getVisibility());
        assertEquals(android.view.View.VISIBLE, pop.closeButton.getVisibility());
    }

    @Test
    public void theAttendanceGuidesCashButtonShowsTheCoinsToGather() throws Exception {
        // 700 coins wait on the server for the guide's cash button to show.
        server.addCoin(PrefRepository.Account.INSTANCE.getUserID(), 700);
        server.putSettings("host-app", "{\"attendanceBox\":{\"useAttendanceBox\":true}}");
        // the guide shows once: the host's first dock shows it when an earlier test left the attendance box on; after that, a user who has not seen it
        waitFor(() -> !com.zenrovel.sdk.cashbutton.core.AppConstants.Setting.AttendanceBox.INSTANCE.getUseAttendanceBox()
                || PrefRepository.PopupAttendanceMission.INSTANCE.isShowGuidePopup());
        // Clears the shown flag so the next dock treats the user as one who has not yet seen the
        // guide.
        PrefRepository.PopupAttendanceMission.INSTANCE.setShowGuidePopup(false);
        CashButtonLayout next = init(Robolectric.buildActivity(Activity.class).setup().get());
        // The guide's cash button is reached through the dock once the guide is shown.
        waitFor(() -> next.findViewById(R.id.avt_cagp_cashbutton) != null);
        android.widget.TextView coin = next.findViewById(R.id.avt_cagp_cashbutton).findViewById(R.id.avt_cp_cwl_tv_coin);
        // The label shows the server's 700 coins.
        assertEquals("700", coin.getText().toString());
        // Drains the new dock's calls before tearDown.
        awaitCalls();
    }

    /** the dock is laid out on the host's screen, as a phone draws it (the bottom sheet moves only then) */
    private void layOut() {
        android.view.View screen = host.getWindow().getDecorView();
        screen.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
    }

    @Test
    public void coinsGatheredAfterTheDockIsBuiltTurnIntoCash() throws Exception {
        // setUp's calls are answered first, so the coins added below arrive after the dock's first
        // load.
        awaitCalls();
        String userID = PrefRepository.Account.INSTANCE.getUserID();
        server.addCoin(userID, 321);
        // Pausing and resuming the host makes the dock reload, after which its label reads 321.
        hostController.pause().resume();
        android.widget.TextView coin = layout.findViewById(R.id.avt_cp_base_cashButtonView).findViewById(R.id.avt_cp_cwl_tv_coin);
        waitFor(() -> coin.getText().toString().equals("321"));
        layOut();
        // Clicking the cash button turns the coins into cash, so the server's cash becomes 321.
        layout.findViewById(R.id.avt_cp_base_cashButtonView).performClick();
        waitFor(() -> server.account(userID).cash == 321);
    }

    @Test
    public void aMemberIsShownByNicknameWhichOpensTheProfile() throws Exception {
        String userID = PrefRepository.Account.INSTANCE.getUserID();
        // The member code and nickname are written straight into the server's account record.
        server.account(userID).memberCode = "MEMBER1";
        server.account(userID).nickname = "길동이";
        android.widget.TextView nickname = layout.findViewById(R.id.avt_cp_base_tv_nickname);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the debounce
        // A guest's nickname opens the account registration screen.
        nickname.performClick();
        Activity register = Robolectric.buildActivity(com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The recovery path takes a member code; MEMBER1 matches the record written above.
        register.findViewById(R.id.avt_cp_arf_button_recovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) register.findViewById(R.id.avt_cp_arcf_et_code)).setText("MEMBER1");
        register.findViewById(R.id.avt_cp_arcf_button_next).performClick();
        // After recovery, the dock's nickname shows the server's nickname.
        waitFor(() -> nickname.getText().toString().equals("길동이"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the recovery screen's closing delay
        // Now that the user is a member, the same click opens the profile instead.
        nickname.performClick();
        assertEquals(com.zenrovel.sdk.cashbutton.ui.profile.ProfileActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** before Android 13 too, the dock's events receiver is not open to other apps: only senders with the app's own signature permission reach it */
    @Test
    public void theDocksReceiverIsNotExportedBeforeAndroid13() throws Exception {
        // The permission's name is the package name plus a fixed suffix.
        String permission = application.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
        shadowOf(application).grantPermissions(permission); // the manifest's signature permission, granted at install
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // SDK_INT is set to 32 only around init and restored in the finally block, so a failing
        // init can't leave later tests on that level.
        int sdk = android.os.Build.VERSION.SDK_INT;
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 32);
        try {
            init(next);
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
        org.robolectric.shadows.ShadowApplication.Wrapper flower = null;
        // All registered receivers are scanned, and the last MainFlower found is the one the new
        // dock registered.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(application).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof CashButtonLayout.MainFlower) flower = w; // the last one: the new dock's
        }
        // The receiver was registered with this permission, so only senders that hold it can reach
        // it.
        assertEquals(permission, flower.broadcastPermission);
    }

    /** a device without Google Play services: the host is told the dock did not start */
    @Test
    public void aDeviceWithoutPlayServicesTellsTheHostTheInitFailed() throws Exception {
        // Without the services package, init reports failure through onFailure.
        shadowOf(application.getPackageManager()).deletePackage("com.google.android.gms");
        boolean[] failed = new boolean[1];
        CashButtonLayout.init(Robolectric.buildActivity(Activity.class).setup().get(), new ICashButtonCallback() {
            @Override
            public void onSuccess(CashButtonLayout layout) {
            }

            @Override
            public void onFailure() {
                failed[0] = true;
            }
        });
        waitFor(() -> failed[0]);
    }

    @Test
    public void theRouletteListCountsTheServersTickets() throws Exception {
        // The settings turn tickets on, and the server's account holds 3 tickets.
        server.putSettings("host-app", "{\"app\":{\"cashTicket\":{\"use\":true}}}");
        server.account(PrefRepository.Account.INSTANCE.getUserID()).cashTicketCount = 3;
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        CashButtonLayout dock = init(next);
        // Waits for the new dock's calls so that the ticket count has arrived.
        awaitCalls();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the debounce
        // The ticket button opens the roulette list, whose label shows the count of 3.
        dock.findViewById(R.id.avt_cp_base_ticketButton).performClick();
        Activity games = Robolectric.buildActivity(com.zenrovel.sdk.cashbutton.ui.roulette.RouletteListActivity.class,
                shadowOf(next).getNextStartedActivity()).setup().get();
        assertEquals("내 티켓 3장", ((android.widget.TextView) games.findViewById(R.id.avt_cp_rla_tv_cash_ticket_quantity)).getText().toString());
    }

    @Test
    public void anOpenScreenGivesWayToTheMaintenanceNoticeUntilItEnds() throws Exception {
        // The main screen is opened first so there is a screen to give way.
        layout.findViewById(R.id.avt_cp_cbml_ly_tab_menu_inventory).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Setting the inspection message starts maintenance on the server; the host's pause and
        // resume then make the SDK call the server again.
        server.inspection = "서버 점검 중입니다";
        hostController.pause().resume();
        // The open main screen finishes and starts the inspection screen.
        waitFor(main::isFinishing);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(com.zenrovel.sdk.cashbutton.ui.inspection.InspectionActivity.class.getName(), started.getComponent().getClassName());
        Activity notice = Robolectric.buildActivity(com.zenrovel.sdk.cashbutton.ui.inspection.InspectionActivity.class, started).setup().get();
        assertEquals("서버 점검 중입니다", ((android.widget.TextView) notice.findViewById(R.id.avt_cp_ia_tv_message)).getText().toString());

        // Clearing the message ends maintenance; once the pending calls are answered, the notice
        // screen finishes.
        server.inspection = null;
        awaitCalls();
        waitFor(notice::isFinishing);
    }

    @Test
    public void theServersMaintenanceShowsItsNoticeUntilItEnds() throws Exception {
        // In this case, maintenance shows in the dock's own inspection view, with the server's
        // message.
        server.inspection = "서버 점검 중입니다";
        hostController.pause().resume();
        android.view.View inspection = layout.findViewById(R.id.avt_cp_base_inspectionView);
        waitFor(() -> inspection.getVisibility() == android.view.View.VISIBLE);
        assertEquals("서버 점검 중입니다", ((android.widget.TextView) inspection.findViewById(R.id.avt_ci_tv_message)).getText().toString());

        // Once maintenance is over, another pause and resume, followed by the answered calls,
        // hides the view again.
        server.inspection = null;
        hostController.pause().resume();
        awaitCalls();
        waitFor(() -> inspection.getVisibility() == android.view.View.GONE);
    }
}
