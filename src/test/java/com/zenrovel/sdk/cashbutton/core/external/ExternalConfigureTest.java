package com.zenrovel.sdk.cashbutton.core.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zenrovel.sdk.cashbutton.CashButtonConfig;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.AppDataStore;
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository;
import com.zenrovel.sdk.cashbutton.ui.notice.NoticeListActivity;
import com.zenrovel.sdk.cashbutton.ui.notice.NoticeViewActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.CashButtonServer;

/** The host's hooks (ExternalConfigure): the notices screen, the install campaign and the invitation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.zenrovel.sdk.cashbutton")
public class ExternalConfigureTest {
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

    @Test
    public void landingNoticeListsTheNoticesAndOpensOne() throws Exception {
        server.putNotice("n1", "점검 안내", "<b>새벽 2시</b> 점검", "2026-12-01");
        server.putNotice("n2", "이벤트", "출석 이벤트", "2026-12-10");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExternalConfigure.landingNotice(host);
        Intent listIntent = shadowOf(application).getNextStartedActivity();
        assertEquals(NoticeListActivity.class.getName(), listIntent.getComponent().getClassName());

        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class, listIntent).setup().get();
        RecyclerView rows = list.findViewById(R.id.avt_cp_nla_rv_notices);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder newest = rows.findViewHolderForAdapterPosition(0);
        assertEquals("이벤트", ((TextView) newest.itemView.findViewById(R.id.avt_cp_lrn_tv_title)).getText().toString());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent viewIntent = shadowOf(application).getNextStartedActivity();
        NoticeViewActivity view = Robolectric.buildActivity(NoticeViewActivity.class, viewIntent).setup().get();
        TextView content = view.findViewById(R.id.avt_cp_nva_tv_content);
        waitFor(() -> content.getText().toString().equals("새벽 2시 점검"));
        assertEquals("점검 안내", ((TextView) view.findViewById(R.id.avt_cp_nva_tv_title)).getText().toString());
    }

    @Test
    public void campaignIsPostedOnlyWhileTheServerLacksIt() throws Exception {
        List<String> failures = new ArrayList<>();
        boolean[] posted = new boolean[1];
        ExternalConfigure.requestCampaign(new JSONObject().put("utm_source", "ad"), message -> {
            posted[0] = true;
            return kotlin.Unit.INSTANCE;
        }, message -> {
            failures.add(message);
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> posted[0]);
        assertEquals("{\"utm_source\":\"ad\"}", server.account(userID).referrer);

        posted[0] = false;
        ExternalConfigure.requestCampaign(new JSONObject().put("utm_source", "other"), message -> {
            posted[0] = true;
            return kotlin.Unit.INSTANCE;
        }, message -> {
            failures.add(message);
            return kotlin.Unit.INSTANCE;
        });
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"utm_source\":\"ad\"}", server.account(userID).referrer);
        assertTrue(failures.isEmpty());
    }

    @Test
    public void invitingByAnUnknownUserFails() throws Exception {
        boolean[] result = new boolean[2];
        ExternalConfigure.requestInviting("host-app", "nobody", () -> {
            result[0] = true;
            return kotlin.Unit.INSTANCE;
        }, () -> {
            result[1] = true;
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> result[0] || result[1]);
        assertTrue(result[1]);
        assertNull(server.account(userID).invitedBy);
    }
}
