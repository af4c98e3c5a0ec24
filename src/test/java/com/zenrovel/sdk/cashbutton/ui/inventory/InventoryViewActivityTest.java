package com.zenrovel.sdk.cashbutton.ui.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.zenrovel.sdk.cashbutton.CashButtonConfig;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.AppDataStore;
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType;
import com.zenrovel.sdk.cashbutton.core.entity.parcel.InventoryDetailParcel;
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository;
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity;
import java.time.Duration;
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
import stubs.CashButtonServer;

/** A voucher of the inventory: a guest must issue a member code first; a member opens its barcode (drawn from the pin number) and marks it used up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.zenrovel.sdk.cashbutton")
public class InventoryViewActivityTest {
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


    private InventoryViewActivity open() throws Exception {
        server.addInventoryItem(userID, "item-1", "커피 교환권", "123456789012");
        Intent intent = new Intent(application, InventoryViewActivity.class)
                .putExtra("parcel:inventory-view", new InventoryDetailParcel("item-1", "커피 교환권", 0));
        InventoryViewActivity view = Robolectric.buildActivity(InventoryViewActivity.class, intent).setup().get();
        TextView cover = view.findViewById(R.id.avt_cp_iva_tv_barcode_cover);
        waitFor(cover::hasOnClickListeners);
        cover.performClick();
        return view;
    }

    @Test
    public void aGuestIsAskedToIssueAMemberCodeFirst() throws Exception {
        InventoryViewActivity view = open();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.avt_cp_cmdl_button_positive).performClick();
        assertEquals(AccountRegisterActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        assertEquals(false, server.inventoryItemUsedUp(userID, "item-1"));
    }

    @Test
    public void aMemberOpensTheBarcodeAndMarksTheVoucherUsedUp() throws Exception {
        PrefRepository.Account.INSTANCE.setProviderType(UserProviderType.RECOVERY);
        PrefRepository.Account.INSTANCE.setPhoneNumberVerified(true);
        InventoryViewActivity view = open();
        TextView pin = view.findViewById(R.id.avt_cp_iva_tv_barcode_pin_number);
        waitFor(() -> pin.getText().toString().equals("123   456   789   012"));
        ImageView barcode = view.findViewById(R.id.avt_cp_iva_iv_barcode_open);
        waitFor(() -> barcode.getDrawable() != null);

        view.findViewById(R.id.avt_cp_iva_button_confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.avt_cp_cmdl_button_positive).performClick();
        waitFor(() -> server.inventoryItemUsedUp(userID, "item-1"));
        waitFor(view::isFinishing);
    }
}
