/*
 * Drives AccountRegisterActivity under Robolectric against the stub server, userID and waitFor
 * inherited from CashButtonHostTest, checking both recovery by member code and the full join flow.
 * Each recovery test first seeds server.account(userID), then calls recoverWith, then polls with
 * waitFor until the preferences, the dialogs or the screen reflect the server's asynchronous
 * answer. The join test walks every step by view id through tap and type, which idle the main
 * looper after each action so that the next fragment's views exist. Tests that expect a login or a
 * refusal read the guest access token first so they can compare it afterwards.
 */
package com.zenrovel.sdk.cashbutton.ui.account.register;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository;
import com.zenrovel.sdk.cashbutton.ui.main.MainActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import com.zenrovel.sdk.cashbutton.CashButtonHostTest;

/** Account join (phone verified by the code the server texts, terms, nickname, gender, birth year, e-mail: the member code issued) and recovery (the member code logs this device into the member's account; the profile read then tells the member's group and level-up). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.zenrovel.sdk.cashbutton")
public class AccountRegisterActivityTest extends CashButtonHostTest {

    /** the recovery screen with the member code typed in and sent */
    private AccountRegisterActivity recoverWith(String code) {
        // setup() runs create, start and resume, so the first screen with its join and recovery
        // buttons is attached before the click.
        AccountRegisterActivity register = Robolectric.buildActivity(AccountRegisterActivity.class,
                new Intent(application, AccountRegisterActivity.class)).setup().get();
        register.findViewById(R.id.avt_cp_arf_button_recovery).performClick();
        // The click only queues the switch to the recovery screen; idling runs it, otherwise the
        // code field is not yet in the tree and the cast below fails on null.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) register.findViewById(R.id.avt_cp_arcf_et_code)).setText(code);
        // Returns without waiting, because the server round trip finishes on other threads;
        // callers poll for its effect.
        register.findViewById(R.id.avt_cp_arcf_button_next).performClick();
        return register;
    }

    /** the recovered member's profile tells the group and a level-up: the offerwall then asks for the external offerwall, which the server opened */
    @Test
    public void aLevelUpInTheProfileOpensTheExternalOfferwall() throws Exception {
        // Seeding the code, group and level-up before recovery makes the profile read after login
        // carry them.
        server.account(userID).memberCode = "MEMBER1";
        server.account(userID).userGroupName = "bronze_1";
        server.account(userID).userLevelUp = true;
        server.useExternalOfferWall = true;
        recoverWith("MEMBER1");
        // The offerwall is opened only once the group name is stored, so it starts from the
        // recovered profile.
        waitFor(() -> PrefRepository.Account.INSTANCE.getUserGroupName().equals("bronze_1"));
        MainActivity main = openOfferwall();
        // Polled because the external offerwall button appears only after the offerwall's own
        // request answers.
        waitFor(() -> main.findViewById(R.id.avt_cp_omf_button_open_external_offerwall).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theMemberCodeLogsTheDeviceIn() throws Exception {
        server.account(userID).memberCode = "MEMBER1";
        // Captured before recovery so that a changed token later proves the login replaced the
        // guest session.
        String guestToken = PrefRepository.Account.INSTANCE.getAccessToken();
        AccountRegisterActivity register = recoverWith("MEMBER1");
        waitFor(() -> !PrefRepository.Account.INSTANCE.getAccessToken().equals(guestToken));
        // the profile update answers from the server, then the closing delay and the toast run
        waitFor(() -> {
            // idleFor advances the paused looper clock by 100 ms on each poll, so delayed posts
            // such as the closing delay run; plain idle() would run only messages already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return register.isFinishing();
        });
    }

    @Test
    public void anUnknownCodeIsRefused() throws Exception {
        // The unchanged token checked at the end shows the refusal left the guest session in
        // place.
        String guestToken = PrefRepository.Account.INSTANCE.getAccessToken();
        AccountRegisterActivity register = recoverWith("NOBODY1");
        // the loading dialog, then the refusal with the server's reason (its answer would otherwise land in the next test)
        waitFor(() -> ShadowDialog.getShownDialogs().size() > 1 && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("회원코드를 찾을 수 없어요.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.avt_cp_cmdl_tv_message)).getText().toString());
        assertEquals(guestToken, PrefRepository.Account.INSTANCE.getAccessToken());
        assertEquals(false, register.isFinishing());
    }

    /**
     * Idles after setting the text so any text watchers and posted work settle before the next
     * step.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles after the click so the transition it queues has run when the next view is looked up.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theJoinIssuesTheMemberCode() throws Exception {
        AccountRegisterActivity register = Robolectric.buildActivity(AccountRegisterActivity.class,
                new Intent(application, AccountRegisterActivity.class)).setup().get();
        tap(register, R.id.avt_cp_arf_button_join);
        type(register, R.id.avt_cp_ajpvf_et_phone_number, "01012345678");
        tap(register, R.id.avt_cp_ajpvf_button_next);
        // Waits both for the verify screen and for the stub to record the code it texted, since
        // that code is typed back next.
        waitFor(() -> register.findViewById(R.id.avt_cp_ajpvcf_et_phone_verify_input) != null && server.account(userID).lastCode != null);
        type(register, R.id.avt_cp_ajpvcf_et_phone_verify_input, server.account(userID).lastCode);
        tap(register, R.id.avt_cp_ajpvcf_button_confirm);
        waitFor(() -> register.findViewById(R.id.avt_cp_ajtf_cb_terms_check_all) != null);
        ((android.widget.CheckBox) register.findViewById(R.id.avt_cp_ajtf_cb_terms_check_all)).setChecked(true);
        tap(register, R.id.avt_cp_ajtf_button_next);
        type(register, R.id.avt_cp_ajnf_et_nickname, "길동이");
        tap(register, R.id.avt_cp_ajnf_button_next);
        // The gender screen is polled rather than assumed, because the nickname step may finish
        // asynchronously.
        waitFor(() -> register.findViewById(R.id.avt_cp_ajgf_ly_gender_male) != null);
        tap(register, R.id.avt_cp_ajgf_ly_gender_male);
        tap(register, R.id.avt_cp_ajgf_button_next);
        type(register, R.id.avt_cp_ajaf_et_birth_year, "1990");
        tap(register, R.id.avt_cp_ajaf_button_next);
        type(register, R.id.avt_cp_ajef_et_email, "gildong@example.com");
        tap(register, R.id.avt_cp_ajef_button_next);
        // A non-empty member code on the stub marks that the join request reached the server.
        waitFor(() -> !server.account(userID).memberCode.isEmpty());
        TextView code = register.findViewById(R.id.avt_cp_ajcf_tv_recovery_code);
        // The shown text only has to contain the code, so surrounding wording is allowed.
        waitFor(() -> code != null && code.getText().toString().contains(server.account(userID).memberCode));
        assertEquals("길동이", server.account(userID).nickname);
        assertEquals("01012345678", server.account(userID).phoneNumber);
        // Gender is checked in the local preferences, not on the stub account.
        assertEquals(com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType.MALE, PrefRepository.Account.INSTANCE.getGender());
    }
}
