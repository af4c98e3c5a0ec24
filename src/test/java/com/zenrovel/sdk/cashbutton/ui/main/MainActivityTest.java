/*
 * Runs the SDK's main screen against the stub server, mostly on its offerwall tab. The tests cover
 * list loading and reloading, joining an ad through its detail screen, the news tab and its retry
 * after a failed load, layout of the bottom menu and the "more" tab, and restoring hidden ads.
 * Robolectric does not launch started activities or return results, so the tests build the next
 * activity from its recorded intent and hand the result back with receiveResult. The event
 * dispatcher is shared state across tests, so the test that uses it stops it before and after.
 */
package com.zenrovel.sdk.cashbutton.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType;
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel;
import com.zenrovel.sdk.cashbutton.core.flow.FlowEventDispatcher;
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository;
import com.zenrovel.sdk.cashbutton.ui.offerwall.OfferWallViewActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.zenrovel.sdk.cashbutton.CashButtonHostTest;
import stubs.CashButtonServer;

/** The SDK's main screen: it opens on the offerwall (its tabs and ads from the server; an ad joined from its detail moves to the participating section), and its bottom menu switches tabs (the news pick lists the server's news); the server's list-update event reloads the offerwall. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.zenrovel.sdk.cashbutton")
public class MainActivityTest extends CashButtonHostTest {
    /**
     * Every test starts with an advertising-id service and a stored id, so no screen needs to ask
     * the user for one.
     */
    @Before
    public void consentedAdvertisingId() {
        installAdvertisingIdService();
        PrefRepository.Account.INSTANCE.setAdid("device-adid");
    }

    /**
     * Finds whichever inner list the main screen shows at the time and lays it out on a 1000 by
     * 2000 frame, so rows exist. It is re-run on each poll because switching tabs can replace the
     * list.
     */
    private static RecyclerView laidOut(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.avt_cp_crwvl_innerList);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** the server's polling event OfferWall.onListUpdate makes the offerwall on show read its list again */
    @Test
    public void theListUpdateEventReloadsTheOfferwall() throws Exception {
        MainActivity main = openOfferwall();
        LinearLayout tabs = main.findViewById(R.id.avt_cp_omf_ly_tab);
        // The offerwall is fully loaded, and still empty, before the ad is added on the server.
        waitFor(() -> tabs.getChildCount() == 2 && laidOut(main).getAdapter() != null);
        server.addOfferWall("ad-1", "게임 설치하기", 300, "CPA", "설치 후 실행", "com.example.game", "https://example.com/landing");
        server.postEvent(userID, "OfferWall.onListUpdate", null);
        // Posting the event changes nothing by itself; the list stays empty until the dispatcher
        // runs.
        assertEquals(0, laidOut(main).getAdapter().getItemCount());
        FlowEventDispatcher.INSTANCE.stop(); // a cycle an earlier test's screens started
        // Once the dispatcher is allowed, the posted list-update event reaches the offerwall and
        // it reloads the one new ad.
        FlowEventDispatcher.INSTANCE.allowDispatcher();
        waitFor(() -> laidOut(main).getAdapter().getItemCount() == 1);
        // Stopped again so the next test does not inherit a running dispatcher.
        FlowEventDispatcher.INSTANCE.stop();
    }

    @Test
    public void anAdJoinedFromItsDetailMovesToTheParticipatingSection() throws Exception {
        server.addOfferWall("ad-1", "게임 설치하기", 300, "CPA", "설치 후 실행", "com.example.game", "https://example.com/landing");
        MainActivity main = openOfferwall();

        LinearLayout tabs = main.findViewById(R.id.avt_cp_omf_ly_tab);
        waitFor(() -> tabs.getChildCount() == 2 && laidOut(main).getAdapter().getItemCount() == 1);
        RecyclerView list = laidOut(main);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Before joining, the row's participation badge is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.avt_cp_lro_iv_badge).getVisibility());
        // The row opens the ad detail for a result, recorded as the next activity started for a
        // result.
        row.performClick();

        Intent detailIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        OfferWallViewActivity detail = Robolectric.buildActivity(OfferWallViewActivity.class, detailIntent).setup().get();
        // The confirm button is tapped only after its listener has been attached.
        waitFor(() -> detail.findViewById(R.id.avt_cp_ova_button_confirm).hasOnClickListeners());
        detail.findViewById(R.id.avt_cp_ova_button_confirm).performClick();
        // Joining records the "PARTICIPATE" step for ad-1 on the server.
        waitFor(() -> "PARTICIPATE".equals(server.offerWallJourney(userID, "ad-1")));
        waitFor(() -> shadowOf(detail).getResultIntent() != null);
        // The detail screen also opens the ad's landing URL.
        assertEquals("https://example.com/landing", shadowOf(detail).getNextStartedActivity().getDataString());

        // The detail's result is passed back by hand; the list then redraws with the joined ad's
        // badge shown.
        shadowOf(main).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        View joined = laidOut(main).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, joined.findViewById(R.id.avt_cp_lro_iv_badge).getVisibility());
    }

    @Test
    public void theBottomMenuOpensTheNewsPick() throws Exception {
        server.addNews("news-1", "오늘의 뉴스", "기자", "2026-12-16T09:00:00+09:00", "", "https://example.com/news-1");
        MainActivity main = openOfferwall();
        // Switching to the news tab replaces the list that laidOut finds.
        main.findViewById(R.id.avt_cp_cbml_ly_tab_menu_news_pick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> laidOut(main).getAdapter() != null && laidOut(main).getAdapter().getItemCount() > 0);
        View row = laidOut(main).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("오늘의 뉴스", ((android.widget.TextView) row.findViewById(R.id.avt_cp_lrnpl_tv_title)).getText().toString());
    }

    @Test
    public void aNewsListThatFailsToLoadOffersARetry() throws Exception {
        server.addNews("news-1", "오늘의 뉴스", "기자", "2026-12-16T09:00:00+09:00", "", "https://example.com/news-1");
        MainActivity main = openOfferwall();
        // Binding port 0 and closing the socket at once yields a local port with nothing
        // listening, so requests to it are refused.
        int closedPort;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Pointing the SDK at the closed port makes the news load fail and show the list's error
        // view.
        System.setProperty(CashButtonServer.URL_PROPERTY, "http://127.0.0.1:" + closedPort);
        main.findViewById(R.id.avt_cp_cbml_ly_tab_menu_news_pick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View news = main.findViewById(R.id.avt_cp_npmf_wrap_list);
        waitFor(() -> news.findViewById(R.id.avt_cp_crwvl_innerError).getVisibility() == View.VISIBLE);

        // With the address restored, the retry button loads the server's single news item.
        System.setProperty(CashButtonServer.URL_PROPERTY, "http://127.0.0.1:" + server.port());
        news.findViewById(R.id.avt_cp_crwvl_button_retry).performClick();
        waitFor(() -> ((RecyclerView) news.findViewById(R.id.avt_cp_crwvl_innerList)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void anOfferwallWithASingleTabOpens() throws Exception {
        server.addOfferWall("ad-1", "게임 설치하기", 300, "CPA", "설치 후 실행", "com.example.game", "https://example.com/landing");
        // With one tab set on the server, the offerwall shows exactly one tab header and still
        // lists the ad.
        server.addOfferWallTab("전체");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the main screen directly on the offerwall tab through its start helper.
        MainActivity.Companion.start(host, MainParcel.Companion.createWithTab(BottomTabMenuType.OFFERWALL), false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(application).getNextStartedActivity()).setup().get();
        LinearLayout tabs = main.findViewById(R.id.avt_cp_omf_ly_tab);
        waitFor(() -> tabs.getChildCount() == 1 && laidOut(main).getAdapter() != null && laidOut(main).getAdapter().getItemCount() == 1);
    }

    @Test
    public void theMenusTabsAndTheMoreTabsEntriesHaveASizeAndAWord() throws Exception {
        MainActivity main = openOfferwall();
        main.findViewById(R.id.avt_cp_cbml_ly_tab_menu_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = main.getWindow().getDecorView();
        // The whole window is measured at exactly 1080 by 1920 so every view gets a real size
        // before the checks.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        // Each of the five bottom menu tabs must have a non-zero size and be clickable.
        for (int id : new int[] {R.id.avt_cp_cbml_ly_tab_menu_offerwall, R.id.avt_cp_cbml_ly_tab_menu_news_pick, R.id.avt_cp_cbml_ly_tab_menu_pick,
                R.id.avt_cp_cbml_ly_tab_menu_inventory, R.id.avt_cp_cbml_ly_tab_menu_more}) {
            View tab = main.findViewById(id);
            assertTrue(tab.getWidth() > 0 && tab.getHeight() > 0 && tab.isClickable());
        }
        // The thirteen labels, five from the bottom menu and eight from the "more" tab, must each
        // have text and a non-zero size.
        for (int id : new int[] {R.id.avt_cp_cbml_tv_tab_menu_offerwall, R.id.avt_cp_cbml_tv_tab_menu_news_pick, R.id.avt_cp_cbml_tv_tab_menu_use,
                R.id.avt_cp_cbml_tv_tab_menu_inventory, R.id.avt_cp_cbml_tv_tab_menu_more, R.id.avt_cp_mmf_tv_notice, R.id.avt_cp_mmf_tv_faq,
                R.id.avt_cp_mmf_tv_contact_reward, R.id.avt_cp_mmf_tv_suggestion, R.id.avt_cp_mmf_tv_contact_cash_button, R.id.avt_cp_mmf_tv_terms,
                R.id.avt_cp_mmf_tv_license, R.id.avt_cp_mmf_bt_hide_offerwall_restore}) {
            android.widget.TextView entry = main.findViewById(id);
            assertTrue(entry.getText().length() > 0 && entry.getWidth() > 0 && entry.getHeight() > 0);
        }
    }

    @Test
    public void theMoreTabsContactPageIsOnTheSettingsServer() throws Exception {
        MainActivity main = openOfferwall();
        main.findViewById(R.id.avt_cp_cbml_ly_tab_menu_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.avt_cp_mmf_tv_contact_cash_button).performClick();
        // The contact entry opens /support/contact on the stub server's address.
        assertEquals("http://127.0.0.1:" + server.port() + "/support/contact", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void theMoreTabBringsBackTheHiddenAds() throws Exception {
        server.addOfferWall("ad-1", "게임 설치하기", 300, "CPA", "설치 후 실행", "com.example.game", "https://example.com/landing");
        // Stored as hidden before the screen opens, ad-1 is left out, so the list is empty though
        // the server offers it.
        PrefRepository.OfferWall.INSTANCE.setHiddenItems(new String[] {"ad-1"});
        MainActivity main = openOfferwall();
        LinearLayout tabs = main.findViewById(R.id.avt_cp_omf_ly_tab);
        waitFor(() -> tabs.getChildCount() == 2 && laidOut(main).getAdapter() != null);
        assertEquals(0, laidOut(main).getAdapter().getItemCount());

        main.findViewById(R.id.avt_cp_cbml_ly_tab_menu_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The restore button empties the stored hidden list at once.
        main.findViewById(R.id.avt_cp_mmf_bt_hide_offerwall_restore).performClick();
        assertEquals(0, PrefRepository.OfferWall.INSTANCE.getHiddenItems().length);

        // Going back to the offerwall tab reloads it with ad-1 shown again; the tab row is looked
        // up again after the switch.
        main.findViewById(R.id.avt_cp_cbml_ly_tab_menu_offerwall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout newTabs = main.findViewById(R.id.avt_cp_omf_ly_tab);
        waitFor(() -> newTabs.getChildCount() == 2 && laidOut(main).getAdapter() != null && laidOut(main).getAdapter().getItemCount() == 1);
    }
}
