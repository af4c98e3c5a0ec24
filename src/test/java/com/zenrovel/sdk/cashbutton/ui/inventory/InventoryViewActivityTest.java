/*
 * Covers a voucher detail screen for guests, for members who have not verified their phone, and
 * for members who have. Each test adds one voucher with a twelve-digit pin to the stub server and
 * opens the screen through the shared helper, which also taps the barcode cover. What happens
 * after that tap depends on the account state set in the preferences or on the server beforehand.
 * The last test also rebuilds the screen from the same intent to see how a used-up voucher looks.
 */
package com.zenrovel.sdk.cashbutton.ui.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType;
import com.zenrovel.sdk.cashbutton.core.entity.parcel.InventoryDetailParcel;
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository;
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import com.zenrovel.sdk.cashbutton.CashButtonHostTest;

/** A voucher of the inventory: a guest must issue a member code first; a member opens its barcode (drawn from the pin number) and marks it used up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.zenrovel.sdk.cashbutton")
public class InventoryViewActivityTest extends CashButtonHostTest {

    /**
     * Registers voucher item-1 on the server and opens its detail from an intent carrying an
     * InventoryDetailParcel under the screen's extra key. It waits until the cover has a click
     * listener so the tap is not lost, then taps it.
     */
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
        // Accepting the guest's dialog leads to account registration, and the voucher stays
        // unused.
        ShadowDialog.getLatestDialog().findViewById(R.id.avt_cp_cmdl_button_positive).performClick();
        assertEquals(AccountRegisterActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        assertEquals(false, server.inventoryItemUsedUp(userID, "item-1"));
    }

    @Test
    public void aMemberRecoveredByTheMemberCodeIsNotAskedToJoin() throws Exception {
        // The server knows this member code, so entering it on the recovery page restores the
        // account.
        server.account(userID).memberCode = "MEMBER1";
        AccountRegisterActivity register = Robolectric.buildActivity(AccountRegisterActivity.class,
                new Intent(application, AccountRegisterActivity.class)).setup().get();
        register.findViewById(R.id.avt_cp_arf_button_recovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) register.findViewById(R.id.avt_cp_arcf_et_code)).setText("MEMBER1");
        register.findViewById(R.id.avt_cp_arcf_button_next).performClick();
        // Each check advances the main looper by 100 ms, so the recovery's delayed steps run until
        // the register screen finishes.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return register.isFinishing();
        });
        // this device has not verified the member's phone yet
        InventoryViewActivity view = open();
        // For this member, tapping the cover sends them to phone verification instead of the
        // barcode.
        assertEquals(com.zenrovel.sdk.cashbutton.ui.account.verify.VerifyPhoneNumberActivity.class.getName(),
                shadowOf(view).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberOpensTheBarcodeAndMarksTheVoucherUsedUp() throws Exception {
        // A recovered account whose phone is already verified reaches the barcode directly.
        PrefRepository.Account.INSTANCE.setProviderType(UserProviderType.RECOVERY);
        PrefRepository.Account.INSTANCE.setPhoneNumberVerified(true);
        InventoryViewActivity view = open();
        TextView pin = view.findViewById(R.id.avt_cp_iva_tv_barcode_pin_number);
        // The pin is shown in groups of three digits with three spaces between them:
        // "123456789012" becomes "123   456   789   012".
        waitFor(() -> pin.getText().toString().equals("123   456   789   012"));
        ImageView barcode = view.findViewById(R.id.avt_cp_iva_iv_barcode_open);
        // The barcode image is drawn from the pin, so it has a drawable only once the pin has
        // loaded.
        waitFor(() -> barcode.getDrawable() != null);

        TextView confirm = view.findViewById(R.id.avt_cp_iva_button_confirm);
        assertTrue(confirm.getText().length() > 0);
        // Pressing the confirm button and accepting the dialog marks the voucher used up on the
        // server and closes the screen.
        confirm.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.avt_cp_cmdl_button_positive).performClick();
        waitFor(() -> server.inventoryItemUsedUp(userID, "item-1"));
        waitFor(view::isFinishing);

        // opened again, the used-up voucher's barcode is faded with its container
        InventoryViewActivity used = Robolectric.buildActivity(InventoryViewActivity.class, view.getIntent()).setup().get();
        View box = used.findViewById(R.id.avt_cp_iva_ly_barcode);
        ImageView usedBarcode = used.findViewById(R.id.avt_cp_iva_iv_barcode_open);
        waitFor(() -> box.getAlpha() < 1 && usedBarcode.getDrawable() != null);
        // The barcode is a direct child of the faded box, so it is dimmed together with it.
        assertEquals(box, usedBarcode.getParent());
    }
}
