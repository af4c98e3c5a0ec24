/*
 * Drives one withdrawal through three screens against the stub server: the product list, the
 * confirm screen that picks a bank and an account, and the completion screen. Robolectric only
 * records the activity each screen starts, so the test builds the next activity from that recorded
 * intent itself. The server's cash and transfer log and the SDK's cached balance are all checked
 * at the end. Each check therefore covers both sides: 5,000 leaving the server account and the
 * same amount leaving the local balance.
 */
package com.zenrovel.sdk.cashbutton.ui.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.AppDataStore;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import com.zenrovel.sdk.cashbutton.CashButtonHostTest;

/** Withdrawal: a product picked from the list, a bank and an account whose holder the bank names, the cash sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.zenrovel.sdk.cashbutton")
public class BankingMainActivityTest extends CashButtonHostTest {
    /**
     * Measures and lays out the list inside any parent on a 1000 by 2000 frame, because a
     * RecyclerView creates no view holders before layout and findViewHolderForAdapterPosition
     * would return null. It is called again on every poll, so each check sees the current adapter.
     */
    private static RecyclerView laidOut(View parent) {
        RecyclerView list = parent.findViewById(R.id.avt_cp_crwvl_innerList);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void theCashGoesToTheAccountTheBankNames() throws Exception {
        // One product worth 5,000, one bank and one account under that bank, so position 0 in both
        // lists is the only choice.
        server.addBankingProduct("5,000원", 5000, 5000);
        server.addBank("004", "국민은행");
        server.addBankAccount("004", "1234567890", "홍길동");
        // Starting from 6,000, a 5,000 withdrawal leaves 1,000 (6000 - 5000), the figure awaited
        // on both server and device below.
        server.account(userID).cash = 6000;
        // Both callbacks are Kotlin lambdas that ignore their arguments and return Unit, because
        // the sync's outcome is checked through the balance below.
        AppDataStore.Cash.INSTANCE.synchronization((b, i) -> kotlin.Unit.INSTANCE, (b, i) -> kotlin.Unit.INSTANCE);
        // The product screen is opened only after the local balance has caught up with the
        // server's 6,000.
        waitFor(() -> AppDataStore.Cash.INSTANCE.getBalance() == 6000);

        BankingMainActivity list = Robolectric.buildActivity(BankingMainActivity.class, new Intent(application, BankingMainActivity.class)).setup().get();
        View products = list.findViewById(R.id.avt_cp_bla_banking_item_list);
        waitFor(() -> laidOut(products).getAdapter() != null);
        // Tapping the first product starts the confirm screen for a result.
        laidOut(products).findViewHolderForAdapterPosition(0).itemView.performClick();

        // The confirm screen is rebuilt from the recorded intent so it receives the product the
        // tap chose.
        Intent confirmIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        BankingConfirmActivity confirm = Robolectric.buildActivity(BankingConfirmActivity.class, confirmIntent).setup().get();
        View banks = confirm.findViewById(R.id.avt_cp_bca_wrap_list);
        waitFor(() -> laidOut(banks).getAdapter() != null);
        // Opens the bank picker before tapping its first row.
        confirm.findViewById(R.id.avt_cp_bca_ly_input_bank).performClick();
        laidOut(banks).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The chosen bank's name must appear in the bank field before the account can be entered.
        assertEquals("국민은행", ((TextView) confirm.findViewById(R.id.avt_cp_bca_tv_input_bank)).getText().toString());
        confirm.findViewById(R.id.avt_cp_bca_ly_input_account).performClick();
        ((EditText) confirm.findViewById(R.id.avt_cp_bca_et_account_number)).setText("1234567890");
        confirm.findViewById(R.id.avt_cp_bca_button_next).performClick();
        // Advances the main looper by one second so delayed work posted after "next" runs before
        // "transfer" is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        confirm.findViewById(R.id.avt_cp_bca_button_transfer).performClick();

        // the bank named the holder: the transfer is asked in a popup
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.avt_cp_cpbd_tv_popup_transfer) != null);
        // Accepting the popup is what sends the transfer.
        ShadowDialog.getLatestDialog().findViewById(R.id.avt_cp_cpbd_tv_popup_transfer).performClick();
        waitFor(() -> server.account(userID).cash == 1000);
        assertEquals(1, server.transfers.size());
        // The one recorded transfer carries the holder name the server registered for that
        // account.
        assertTrue(server.transfers.get(0).contains("홍길동"));
        waitFor(() -> AppDataStore.Cash.INSTANCE.getBalance() == 1000);
        // After the transfer, the confirm screen moves on to the completion screen.
        assertEquals(BankingCompleteActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }
}
