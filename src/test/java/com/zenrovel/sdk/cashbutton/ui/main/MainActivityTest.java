package com.zenrovel.sdk.cashbutton.ui.main;

import static org.junit.Assert.assertEquals;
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
import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.zenrovel.sdk.cashbutton.CashButtonConfig;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.AppDataStore;
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType;
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel;
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository;
import com.zenrovel.sdk.cashbutton.ui.offerwall.OfferWallViewActivity;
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

/** The SDK's main screen: it opens on the offerwall (its tabs and ads from the server; an ad joined from its detail moves to the participating section), and its bottom menu switches tabs (the news pick lists the server's news). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.zenrovel.sdk.cashbutton")
public class MainActivityTest {
    private CashButtonServer server;
    private Application application;
    private String userID;

    @Before
    public void setUp() throws Exception {
        server = CashButtonServer.start(0);
        System.setProperty(CashButtonServer.URL_PROPERTY, "http://127.0.0.1:" + server.port());
        application = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName());
        Bundle meta = new Bundle();
        meta.putString("zenrovel_appid", "host-app");
        meta.putString("zenrovel_appsecret", "host-secret");
        meta.putString("zenrovel_market", "googleplay");
        info.applicationInfo.metaData = meta;
        CashButtonConfig.initializer(application);
        boolean[] started = new boolean[1];
        AppDataStore.INSTANCE.appStartSynchronization((success, failure) -> {
            started[0] = success;
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> started[0]);
        userID = PrefRepository.Account.INSTANCE.getUserID();
        // the device's advertising id (Play services), consented before
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(application.getPackageManager()).installPackage(store);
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
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "com.google.android.gms.ads.identifier.service.AdvertisingIdService"), adService);
        PrefRepository.Account.INSTANCE.setAdid("device-adid");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(CashButtonServer.URL_PROPERTY);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static RecyclerView laidOut(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.avt_cp_crwvl_innerList);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void anAdJoinedFromItsDetailMovesToTheParticipatingSection() throws Exception {
        server.addOfferWallTab("전체");
        server.addOfferWallTab("참여중", "PARTICIPATE");
        server.addOfferWall("ad-1", "게임 설치하기", 300, "CPA", "설치 후 실행", "com.example.game", "https://example.com/landing");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.Companion.start(host, MainParcel.Companion.createWithTab(BottomTabMenuType.OFFERWALL), false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(application).getNextStartedActivity()).setup().get();

        LinearLayout tabs = main.findViewById(R.id.avt_cp_omf_ly_tab);
        waitFor(() -> tabs.getChildCount() == 2 && laidOut(main).getAdapter().getItemCount() == 1);
        RecyclerView list = laidOut(main);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.avt_cp_lro_iv_badge).getVisibility());
        row.performClick();

        Intent detailIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        OfferWallViewActivity detail = Robolectric.buildActivity(OfferWallViewActivity.class, detailIntent).setup().get();
        waitFor(() -> detail.findViewById(R.id.avt_cp_ova_button_confirm).hasOnClickListeners());
        detail.findViewById(R.id.avt_cp_ova_button_confirm).performClick();
        waitFor(() -> "PARTICIPATE".equals(server.offerWallJourney(userID, "ad-1")));
        waitFor(() -> shadowOf(detail).getResultIntent() != null);
        assertEquals("https://example.com/landing", shadowOf(detail).getNextStartedActivity().getDataString());

        shadowOf(main).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        View joined = laidOut(main).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, joined.findViewById(R.id.avt_cp_lro_iv_badge).getVisibility());
    }

    @Test
    public void theBottomMenuOpensTheNewsPick() throws Exception {
        server.addOfferWallTab("전체");
        server.addOfferWallTab("참여중", "PARTICIPATE");
        server.addNews("news-1", "오늘의 뉴스", "기자", "2026-12-16T09:00:00+09:00", "", "https://example.com/news-1");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.Companion.start(host, MainParcel.Companion.createWithTab(BottomTabMenuType.OFFERWALL), false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(application).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.avt_cp_cbml_ly_tab_menu_news_pick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> laidOut(main).getAdapter() != null && laidOut(main).getAdapter().getItemCount() > 0);
        View row = laidOut(main).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("오늘의 뉴스", ((android.widget.TextView) row.findViewById(R.id.avt_cp_lrnpl_tv_title)).getText().toString());
    }

    @Test
    public void theMoreTabBringsBackTheHiddenAds() throws Exception {
        server.addOfferWallTab("전체");
        server.addOfferWallTab("참여중", "PARTICIPATE");
        server.addOfferWall("ad-1", "게임 설치하기", 300, "CPA", "설치 후 실행", "com.example.game", "https://example.com/landing");
        PrefRepository.OfferWall.INSTANCE.setHiddenItems(new String[] {"ad-1"});
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.Companion.start(host, MainParcel.Companion.createWithTab(BottomTabMenuType.OFFERWALL), false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(application).getNextStartedActivity()).setup().get();
        LinearLayout tabs = main.findViewById(R.id.avt_cp_omf_ly_tab);
        waitFor(() -> tabs.getChildCount() == 2 && laidOut(main).getAdapter() != null);
        assertEquals(0, laidOut(main).getAdapter().getItemCount());

        main.findViewById(R.id.avt_cp_cbml_ly_tab_menu_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.avt_cp_mmf_bt_hide_offerwall_restore).performClick();
        assertEquals(0, PrefRepository.OfferWall.INSTANCE.getHiddenItems().length);

        main.findViewById(R.id.avt_cp_cbml_ly_tab_menu_offerwall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout newTabs = main.findViewById(R.id.avt_cp_omf_ly_tab);
        waitFor(() -> newTabs.getChildCount() == 2 && laidOut(main).getAdapter() != null && laidOut(main).getAdapter().getItemCount() == 1);
    }
}
