/*
 * Drives the app's main screen end to end under Robolectric, covering the day's ad removal from
 * the toolbar, the bottom banner, my page's login and subscription views, the plans screen with
 * its billing attempts, and subscription management. Each test launches the splash screen and
 * follows it into the main activity, then acts on views and checks what they show. A member server
 * runs for the whole class, and its URL is published as a system property before any Application
 * exists. The login module is restarted before each test and logged out after it, because its
 * state outlives a test. Waiting is done by polling rather than fixed delays, and the non-private
 * static helpers can be reused by other tests in the package.
 */
package com.dorvira.alsong.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.lyric.SharedServers;
import com.dorvira.altoolslogin.ui.MainActivity;
import com.dorvira.android.activitystarter.TransparentActivity;
import com.google.android.material.tabs.TabLayout;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubs.MemberServer;
import unnamed.AdPreferenceGate;
import unnamed.AdPreferenceStore;
import unnamed.AdRemovalDialog;
import unnamed.AdRemoveFragment;
import unnamed.ExitDialogFragment;
import unnamed.IssueTokenByIdUseCase;
import unnamed.KoinSetup;
import unnamed.PlaybackControlImpl;
import unnamed.ManageSubscriptionFragment;
import unnamed.MyPageFragment;
import unnamed.SubscriptionDialogFragment;
import unnamed.ViewIds;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * Ad removal, my page (with its plans) and the login it opens, from the main screen of the running app
 * (AlsongAndroid): a free user's one-day ad removal from the toolbar, and my page (tab 3) with its
 * login state, the shop's answer (Play Billing answers unpaid here) and a premium login.
 */
@RunWith(AppTestRunner.class)
public class MainScreenAdsTest {
    /**
     * One server for the whole class. Members added in one test stay there for later tests,
     * because the server is only stopped in stopServers.
     */
    private static MemberServer server;
    private Application app;

    /** Before the app starts (Robolectric makes the Application for each test after this): the stand-ins and their settings. */
    @BeforeClass
    public static void startServers() throws Exception {
        server = MemberServer.start(0);
        // This is set after start so that url() reports the running server's address.
        System.setProperty(MemberServer.URL_PROPERTY, server.url());
        SharedServers.cdn();
    }

    @AfterClass
    public static void stopServers() {
        // The property is cleared before the server stops, so no later test class in the same JVM
        // reads a dead URL.
        System.clearProperty(MemberServer.URL_PROPERTY);
        server.stop();
    }

    @After
    public void logOut() throws InterruptedException {
        // the login's stores outlive one test in this process
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (s, c) -> com.dorvira.altoolslogin.AltoolsLoginManager.getInstance().new SessionV2().logout(c));
        // The singleton is dropped after logging out, so the next test's login module does not
        // reuse this one's manager.
        com.dorvira.altoolslogin.AltoolsLoginManager.releaseInstance();
    }

    @Before
    public void setUp() {
        com.dorvira.alsong.SplashAdTest.restartLoginModule();
        app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front, so startup does not stop to ask for audio access
        // or notifications.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Polls up to 200 times. Each round advances the main looper by 100 ms of virtual time, so at
     * most 20 s in total, and then sleeps 10 ms of real time so work on other threads can post
     * back. The assert after the loop fails with "timed out" if the condition still does not hold.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The launcher opens the splash screen, which opens the main screen once the app (and its ad SDK) is ready. */
    static ActivityController<com.dorvira.alsong.main.MainActivity> launchMain() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, com.dorvira.alsong.SplashActivity.class);
        ActivityController<com.dorvira.alsong.SplashActivity> splash =
                Robolectric.buildActivity(com.dorvira.alsong.SplashActivity.class, launcher).setup();
        idleUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        // The main activity is built from the exact intent the splash screen started, so any
        // extras it carries arrive too.
        ActivityController<com.dorvira.alsong.main.MainActivity> main = Robolectric.buildActivity(
                com.dorvira.alsong.main.MainActivity.class, shadowOf(splash.get()).getNextStartedActivity()).setup();
        splash.pause().stop().destroy();
        // Drains every other intent queued on the app during startup, so later
        // peekNextStartedActivity checks see only what the test itself triggers.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // Two seconds of looper time for startup work that was posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return main;
    }

    private static com.dorvira.alsong.main.MainActivity startMain() throws InterruptedException {
        return launchMain().get();
    }

    /** A premium member signs in (the member server stand-in keeps the grade). */
    static void logInPremiumMember(String email) throws InterruptedException {
        // The grade is set on the returned member, so the server answers this login as premium.
        server.addMember(email, "pass-1234", "김알송", "CI-" + email).grade = "PREMIUM";
        // The use case is resolved from the app's Koin container by its Kotlin class, with no
        // qualifier and no parameters, so it shares the app's login state.
        IssueTokenByIdUseCase logIn = KoinSetup.INSTANCE.getKoinApplication().getKoin()
                .get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(IssueTokenByIdUseCase.class), null, null);
        // Logs in directly through the use case and skips the login screens.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (s, c) -> logIn.invoke(new IssueTokenByIdUseCase.Params(email, "pass-1234"), c));
    }

    @Test
    public void toolbarButtonRemovesAdsForTheDayWhenNoRewardedAdIsReady() throws Exception {
        com.dorvira.alsong.main.MainActivity main = startMain();
        // updateVisibility returns false while ads show and true once ad removal holds, as the two
        // asserts in this test rely on.
        AdPreferenceGate gate = new AdPreferenceGate(app, new AdPreferenceStore(app));
        assertFalse("a free user sees ads", gate.updateVisibility());
        // The toolbar item appears only after startup work finishes, so the test waits for it
        // before clicking.
        idleUntil(() -> removeAdItemVisible(main));

        shadowOf(main).clickMenuItem(R.id.btn_actionbar_ad_remove_day);
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(AdRemovalDialog.TAG) != null);
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag(AdRemovalDialog.TAG);
        View watch = dialog.requireView().findViewById(R.id.watch_ad_button);
        // The watch button becomes enabled later, so it is only clicked once it is enabled.
        idleUntil(watch::isEnabled);
        watch.performClick();

        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(AdRemovalDialog.TAG) == null);
        // The gate reads the stored state again, so it sees the grant made through the dialog.
        assertTrue("no rewarded ad offline: the day is granted anyway", gate.updateVisibility());
        idleUntil(() -> !removeAdItemVisible(main));

        // back at the root on the ad-free day still answers: the exit survey (not opened yet)
        main.onBackPressed();
        idleUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ExitDialogFragment));
    }

    /** From the third launch (the intro ad's turn; none here) the bottom banner shows at a banner's height under the list and play bar. */
    @Test
    public void bottomBannerKeepsABannersHeightFromTheThirdLaunch() throws Exception {
        // Two throwaway launches raise the app's launch count, so the third launch below is the
        // one checked.
        launchMain();
        launchMain();
        com.dorvira.alsong.main.MainActivity main = startMain();
        android.view.ViewGroup banner = main.findViewById(R.id.bannerAdViewContainer);
        idleUntil(() -> banner.isShown() && banner.getChildCount() == 1);
        // 50 dp in pixels with 1 px of tolerance for rounding. At density 2.0 the banner's child
        // must be 99 to 101 px tall.
        assertEquals(50 * main.getResources().getDisplayMetrics().density, banner.getChildAt(0).getHeight(), 1);
        assertEquals(banner.getHeight(), banner.getChildAt(0).getHeight());
        // The banner's bottom must meet its parent's bottom, which puts it at the very bottom of
        // its container.
        assertEquals(((View) banner.getParent()).getHeight(), banner.getBottom());
        // The play bar must sit directly above the banner, with no gap between them.
        assertEquals(main.findViewById(R.id.playbar_contents).getBottom(), banner.getTop());
        assertTrue("the song list keeps its room", main.findViewById(R.id.main_contents).getHeight() > banner.getHeight());
    }

    private static boolean removeAdItemVisible(com.dorvira.alsong.main.MainActivity main) {
        android.view.MenuItem item = ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar))
                .getMenu().findItem(R.id.btn_actionbar_ad_remove_day);
        // A null item means the menu has not been inflated yet, and that counts as not visible.
        return item != null && item.isVisible();
    }

    static void goOnline() {
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Gives the active network a capabilities object that has only NET_CAPABILITY_INTERNET.
        // Setting an empty one instead, as the subscribe test does later, takes the app offline
        // again.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
    }

    /** Tab 3 of the main screen, once it shows. */
    public static MyPageFragment openMyPage(com.dorvira.alsong.main.MainActivity main) throws InterruptedException {
        ((TabLayout) main.findViewById(R.id.mainTab)).getTabAt(3).select();
        // The tab's fragment is searched for once, right after the select. If it is not attached
        // yet, no loop round matches and the method fails at once instead of waiting.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyPageFragment) {
                idleUntil(f::isVisible);
                return (MyPageFragment) f;
            }
        }
        throw new AssertionError("no my page tab");
    }

    private static String text(View root, int id) {
        // The cast fails if the id does not belong to a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void myPageLogsInAPremiumMemberFromItsLoginButton() throws Exception {
        // The member is added before launch, so it exists when the login form reaches the server.
        MemberServer.Member member = server.addMember("lee@example.com", "pass-1234", "이알송", "CI-2");
        member.grade = "PREMIUM";
        com.dorvira.alsong.main.MainActivity main = startMain();
        View page = openMyPage(main).requireView();

        // a free user: not logged in, no subscription (Play Billing answers unpaid), the subscribe offer
        idleUntil(() -> page.findViewById(R.id.no_subscribed_view).isShown());
        // A logged-out page shows the login label on its button.
        assertEquals(app.getString(unnamed.MessageStringIds.login), text(page, ViewIds.login));
        assertFalse(page.findViewById(R.id.ad_zero_subscription_view).isShown());
        assertFalse(page.findViewById(R.id.removed_ads_count_view).isShown());
        View removeAdBanner = main.findViewById(R.id.homeAdRemoveBannerContainer);
        // The activity's remove-ads banner is kept so the test can check it disappears after the
        // premium login.
        assertEquals(View.VISIBLE, removeAdBanner.getVisibility());

        // the login button opens the login module's screen through TransparentActivity
        page.findViewById(ViewIds.login).performClick();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // TransparentActivity gets the app-level intent and starts the login screen for a result.
        // The test builds that screen by hand from the recorded intent.
        ActivityController<TransparentActivity> starter =
                Robolectric.buildActivity(TransparentActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Intent toLogin = shadowOf(starter.get()).getNextStartedActivityForResult().intent;
        MainActivity login = Robolectric.buildActivity(MainActivity.class, toLogin).setup().get();
        // the SNS page first: its "아이디로 로그인" opens the id form
        login.findViewById(ViewIds.btnHelp).performClick();
        EditText id = login.findViewById(ViewIds.etTextFieldId);
        idleUntil(id::isShown);
        id.setText("lee@example.com");
        ((EditText) login.findViewById(ViewIds.etTextFieldPassword)).setText("pass-1234");
        login.findViewById(ViewIds.btnLogin).performClick();
        // A successful login finishes the login screen, so finishing is the signal to go on.
        idleUntil(login::isFinishing);
        // Robolectric does not route results back by itself, so the login's result code is handed
        // to the starter by hand, with no data.
        shadowOf(starter.get()).receiveResult(toLogin, shadowOf(login).getResultCode(), null);

        // back on my page: the member's name, and the premium (ad-free) state
        idleUntil(() -> "이알송".equals(text(page, ViewIds.userName)));
        assertEquals(app.getString(unnamed.MessageStringIds.logout), text(page, ViewIds.login));
        idleUntil(() -> page.findViewById(R.id.ad_zero_subscription_view).isShown());
        assertTrue("a paid user sees the removed-ad count", page.findViewById(R.id.removed_ads_count_view).isShown());
        idleUntil(() -> removeAdBanner.getVisibility() != View.VISIBLE);
        // The analytics common properties must carry the server's member id as user_id once the
        // member is logged in.
        assertEquals("analytics follow the login", member.id,
                com.dorvira.splunk.api.Splunk.INSTANCE.getInstance().getCommonProperties().get("user_id"));
    }

    /** My page's subscribe button (online) opens the plans; the chosen plan goes to Play billing, which answers nothing here: still unpaid. */
    @Test
    public void subscribeOpensThePlansAndAPurchaseGoesToPlayBilling() throws Exception {
        com.dorvira.alsong.main.MainActivity main = startMain();
        // Going online before my page opens makes the subscribe button take the online path.
        goOnline();
        View page = openMyPage(main).requireView();
        idleUntil(() -> page.findViewById(R.id.no_subscribed_view).isShown());
        page.findViewById(R.id.no_subscribed_go_to_tv).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent toPlans = shadowOf(main).getNextStartedActivity();
        // The plans are hosted in a generic fragment activity that is named by the fragmentName
        // extra.
        assertEquals(AdRemoveFragment.class.getCanonicalName(), toPlans.getStringExtra("fragmentName"));
        com.dorvira.alsong.common.BaseFragmentActivity plans = Robolectric.buildActivity(
                com.dorvira.alsong.common.BaseFragmentActivity.class, toPlans).setup().get();
        idleUntil(() -> plans.findViewById(R.id.yearly_plan_view) != null);
        View yearly = plans.findViewById(R.id.yearly_plan_view);
        View monthly = plans.findViewById(R.id.monthly_plan_view);
        // The yearly plan starts out selected, and the wait covers the time it takes to load.
        idleUntil(yearly::isSelected);
        // no product details from Play here: the plans by their names
        assertEquals(app.getString(R.string.every_year), text(yearly, R.id.yearly_plan_title_tv));
        assertEquals(app.getString(R.string.every_month), text(monthly, R.id.monthly_plan_title_tv));
        monthly.performClick();
        idleUntil(() -> monthly.isSelected() && !yearly.isSelected());

        // The looper settles first, so connection attempts made during startup fall into the
        // baseline count and not into the purchase's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        long tries = playConnections();
        plans.findViewById(R.id.purchase_button).performClick();
        // Only a new log line after the click proves that the purchase tried to reach billing.
        idleUntil(() -> playConnections() > tries);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse("no purchase: the plans stay", plans.isFinishing());
        assertTrue(page.findViewById(R.id.no_subscribed_view).isShown());

        // offline, subscribing fails with a word why
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        // An empty capabilities object drops the internet capability, so the next purchase click
        // sees the app as offline.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), org.robolectric.shadows.ShadowNetworkCapabilities.newInstance());
        plans.findViewById(R.id.purchase_button).performClick();
        String why = app.getString(R.string.subscription_dialog_offline_message);
        // The offline message must be shown in the newest dialog, not only present in its view
        // tree.
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && hasText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), why));
    }

    private static boolean hasText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only matching views that are currently shown count, so a hidden view with the same text
        // is not enough.
        return found.stream().anyMatch(View::isShown);
    }

    /** The billing session's attempts to reach Play billing (PlayBillingManager logs each). */
    private static long playConnections() {
        // Counts the log lines that contain this marker message. A count is used because attempts
        // made earlier are already in the log.
        return org.robolectric.shadows.ShadowLog.getLogs().stream()
                .filter(l -> l.msg != null && l.msg.contains("BillingClient 연결 시도 시작")).count();
    }

    @Test
    public void subscriptionManagementLeadsToTheStoresCancelPage() throws Exception {
        com.dorvira.alsong.main.MainActivity main = startMain();
        // The start and end dates travel in the fragment's arguments, as they do when my page
        // opens this screen.
        android.os.Bundle period = new android.os.Bundle();
        period.putString("start_date", "2026.01.01");
        period.putString("end_date", "2026.02.01");
        // as my page opens it for a subscriber
        com.dorvira.alsong.common.BaseFragmentActivity.Companion.startFragment(main, ManageSubscriptionFragment.class, period, true);
        com.dorvira.alsong.common.BaseFragmentActivity screen = Robolectric.buildActivity(
                com.dorvira.alsong.common.BaseFragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idleUntil(() -> screen.findViewById(R.id.subscription_active_period_tv) != null);
        // The active period text must include the end date that was passed in.
        assertTrue(text(screen.getWindow().getDecorView(), R.id.subscription_active_period_tv).contains("2026.02.01"));

        screen.findViewById(R.id.subscription_cancel_arrow).performClick();
        // The dialog lives in the manage fragment's child fragment manager, not the activity's, so
        // each fragment's children are searched.
        idleUntil(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                f.getChildFragmentManager().findFragmentByTag(SubscriptionDialogFragment.Companion.getTAG()) != null));
        Fragment manage = screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ManageSubscriptionFragment).findFirst().get();
        Fragment dialog = manage.getChildFragmentManager().findFragmentByTag(SubscriptionDialogFragment.Companion.getTAG());
        dialog.requireView().findViewById(R.id.unsubscribe_btn).performClick();

        // Unsubscribing opens the store's subscription management URL with an ACTION_VIEW intent.
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(app.getString(R.string.subscription_management_url), store.getDataString());
    }
}
