/*
 * Fills in and sends the reward inquiry form for ad "ad-7", and checks what the stub server keeps.
 * With consent given, the form shows an advertising-id dialog, sends the inquiry and then confirms
 * receipt in a second dialog. Without the service-agreement box checked, a toast appears and
 * nothing reaches the server. Dialogs are answered through the shared helper, which taps the
 * positive button of the newest dialog.
 */
package com.zenrovel.sdk.cashbutton.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.entity.parcel.RewardInquiryParcel;
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.zenrovel.sdk.cashbutton.CashButtonHostTest;
import org.robolectric.shadows.ShadowDialog;

/**
 * The reward inquiry form: the server's requirement pre-filled, the user's name, number and
 * consent, the advertising id (asked once), then the inquiry kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.zenrovel.sdk.cashbutton")
public class ContactInquiryActivityTest extends CashButtonHostTest {
    @Before
    public void advertisingIdService() {
        // Each test gets an advertising-id service before any form is built.
        installAdvertisingIdService();
    }

    /**
     * Waits until the latest dialog is showing and already contains its positive button, then taps
     * it. Idling afterwards lets the click's follow-up work finish before the test continues. It
     * is used once per dialog the form shows, in order.
     */
    private static void waitForDialogAndConfirm() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.avt_cp_cmdl_button_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.avt_cp_cmdl_button_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theInquiryReachesTheServerWithTheConsentedAdvertisingId() throws Exception {
        // The server's requirement message for ad-7 should appear in the content field without the
        // user typing it.
        server.setContactRequireMessage("ad-7", "설치 화면을 캡처해 주세요");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The parcel names the ad and its title; the form is then built from the intent start
        // recorded.
        ContactInquiryActivity.Companion.start(host, new RewardInquiryParcel("ad-7", null, "게임 설치하기", 0), false);
        ContactInquiryActivity form = Robolectric.buildActivity(ContactInquiryActivity.class, shadowOf(application).getNextStartedActivity()).setup().get();
        EditText content = form.findViewById(R.id.avt_cp_cia_et_content);
        waitFor(() -> content.getText().toString().equals("설치 화면을 캡처해 주세요"));

        ((EditText) form.findViewById(R.id.avt_cp_cia_et_name)).setText("홍길동");
        ((EditText) form.findViewById(R.id.avt_cp_cia_et_phone_num_front)).setText("010");
        ((EditText) form.findViewById(R.id.avt_cp_cia_et_phone_num_middle)).setText("1234");
        ((EditText) form.findViewById(R.id.avt_cp_cia_et_phone_num_back)).setText("5678");
        ((CheckBox) form.findViewById(R.id.avt_cp_cia_cb_agree_service)).setChecked(true);
        // Submitting with the consent box checked leads to the advertising-id dialog first.
        form.findViewById(R.id.avt_cp_cia_button_inquiry).performClick();

        waitForDialogAndConfirm(); // consent to the advertising id
        waitFor(() -> server.account(userID).inquiries.size() == 1);
        // The stored inquiry is JSON text, so it is parsed before its fields are compared.
        JSONObject sent = new JSONObject(server.account(userID).inquiries.get(0));
        // The advertising id sent is the one the installed service supplies.
        assertEquals("device-adid", sent.getString("adid"));
        assertEquals("ad-7", sent.getString("advertiseID"));
        // The three phone fields are joined without separators: "010" + "1234" + "5678" gives
        // "01012345678".
        assertEquals("01012345678", sent.getString("phoneNumber"));
        assertEquals("홍길동", sent.getString("name"));
        waitForDialogAndConfirm(); // "received"
        // After the receipt dialog, the form reports RESULT_OK and closes.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
    }

    @Test
    public void withoutConsentNothingIsSent() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ContactInquiryActivity.Companion.start(host, new RewardInquiryParcel("ad-7", null, "게임 설치하기", 0), false);
        ContactInquiryActivity form = Robolectric.buildActivity(ContactInquiryActivity.class, shadowOf(application).getNextStartedActivity()).setup().get();
        // With an advertising id already stored and the agreement box left unchecked, submission
        // can only fail on the missing consent.
        PrefRepository.Account.INSTANCE.setAdid("device-adid");
        ((EditText) form.findViewById(R.id.avt_cp_cia_et_name)).setText("홍길동");
        ((EditText) form.findViewById(R.id.avt_cp_cia_et_phone_num_front)).setText("010");
        ((EditText) form.findViewById(R.id.avt_cp_cia_et_phone_num_middle)).setText("1234");
        ((EditText) form.findViewById(R.id.avt_cp_cia_et_phone_num_back)).setText("5678");
        form.findViewById(R.id.avt_cp_cia_button_inquiry).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        // The toast text must be the string resource for not having agreed to the service.
        assertEquals(application.getString(R.string.zenrovel_string_contact_inquiry_toast_is_not_agree_service),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The rejected form sends nothing, so the server's inquiry list stays empty.
        assertTrue(server.account(userID).inquiries.isEmpty());
    }
}
