/*
 * Runs VerifyPhoneNumberActivity under Robolectric against a CashButtonServer stub started for
 * each test, whose URL reaches the SDK through a system property. setUp writes the app id, secret
 * and market into the package meta-data, initializes CashButtonConfig and blocks on
 * appStartSynchronization, so a guest userID exists before the test begins. tearDown stops the
 * server and clears the property so nothing carries over. The one test walks the number screen's
 * length gate, a refused wrong code, and then the right code, which verifies the number on the
 * server and in preferences.
 */
package com.zenrovel.sdk.cashbutton.ui.account.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import com.zenrovel.sdk.cashbutton.CashButtonConfig;
import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.AppDataStore;
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import stubs.CashButtonServer;

/** Phone verification: the number, the code sent by text message, then the verified profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.zenrovel.sdk.cashbutton")
public class VerifyPhoneNumberActivityTest {
    private CashButtonServer server;
    private String userID;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the stub take any free port, which port() then reports.
        server = CashButtonServer.start(0);
        // Must be set before initialization and synchronization, since both contact the server.
        System.setProperty(CashButtonServer.URL_PROPERTY, "http://127.0.0.1:" + server.port());
        Application application = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName());
        Bundle meta = new Bundle();
        meta.putString("zenrovel_appid", "host-app");
        meta.putString("zenrovel_appsecret", "host-secret");
        meta.putString("zenrovel_market", "googleplay");
        // The meta-data has to be in place before initializer reads it.
        info.applicationInfo.metaData = meta;
        CashButtonConfig.initializer(application);
        // A one-element array lets the lambda write the result; the callback is a Kotlin function,
        // so it returns Unit.INSTANCE.
        boolean[] started = new boolean[1];
        AppDataStore.INSTANCE.appStartSynchronization((success, failure) -> {
            started[0] = success;
            return kotlin.Unit.INSTANCE;
        });
        // If synchronization never reports success, waitFor fails the setup instead of letting the
        // test run without a user.
        waitFor(() -> started[0]);
        userID = PrefRepository.Account.INSTANCE.getUserID();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(CashButtonServer.URL_PROPERTY);
    }

    /**
     * Polls up to 500 times, sleeping 10 ms each, so about five seconds: the sleep lets network
     * threads progress, idle runs what they posted to the main thread, and the final assert fails
     * the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theCodeSentVerifiesTheNumber() throws Exception {
        ActivityController<VerifyPhoneNumberActivity> controller = Robolectric.buildActivity(VerifyPhoneNumberActivity.class).setup();
        VerifyPhoneNumberActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText number = activity.findViewById(R.id.avt_cp_avpnif_et_phone_number);
        Button next = activity.findViewById(R.id.avt_cp_avpnif_button_next);
        // Ten digits keep the next button disabled and eleven enable it, for example "0101234567"
        // against "01012345678".
        number.setText("0101234567");
        assertFalse(next.isEnabled());
        number.setText("01012345678");
        assertTrue(next.isEnabled());
        next.performClick();
        waitFor(() -> activity.findViewById(R.id.avt_cp_avpncf_et_verify_code) != null);

        EditText code = activity.findViewById(R.id.avt_cp_avpncf_et_verify_code);
        Button confirm = activity.findViewById(R.id.avt_cp_avpncf_button_confirm);
        String sent = server.account(userID).lastCode;
        // Picks whichever of the two fixed codes differs from the one sent, so the first attempt
        // is always wrong.
        String wrong = sent.equals("000000") ? "111111" : "000000";
        code.setText(wrong);
        confirm.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.avt_cp_cmdl_button_positive) != null);
        // Dismisses the error dialog; the screen is then expected to clear the code field.
        ShadowDialog.getLatestDialog().findViewById(R.id.avt_cp_cmdl_button_positive).performClick();
        waitFor(() -> code.getText().length() == 0);
        // A still-null phone number shows the wrong code changed nothing on the server.
        assertNull(server.account(userID).phoneNumber);

        code.setText(sent);
        confirm.performClick();
        // The activity finishing after the right code is the sign verification completed.
        waitFor(activity::isFinishing);
        assertEquals("01012345678", server.account(userID).phoneNumber);
        assertTrue(PrefRepository.Account.INSTANCE.getPhoneNumberVerified());
    }
}
