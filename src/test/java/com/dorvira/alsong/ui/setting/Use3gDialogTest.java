/*
 * Opens Use3gDialog and BugsAgreementActivity directly and checks what their confirm buttons
 * change: the mobile-data setting along with a close broadcast, and the terms flag on the
 * BugsLoginManager singleton. Because that singleton outlives a single test, @After resets the
 * flag.
 */
package com.dorvira.alsong.ui.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.utils.bugs.BugsUIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import unnamed.DataTypeChecker;

/** The Bugs store's pages beside the old settings, each from its explicit intent. */
@RunWith(AppTestRunner.class)
public class Use3gDialogTest {

    /** The store's sign-in is process-wide: the terms stay unaccepted for the next test. */
    @org.junit.After
    public void forgetTheTerms() {
        // @After runs even when a test fails, so the flag never leaks into the next test.
        com.dorvira.alsong.utils.bugs.BugsLoginManager.getInstance().agreed = false;
    }

    @Test
    public void agreeingAllowsMobileDataAndTellsTheWaitingPage() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(DataTypeChecker.isMobileDataAllowed(app));
        final boolean[] closed = {false};
        // The receiver is registered before the popup exists so it already listens when confirming
        // sends its broadcast; the one-element array lets the lambda set a flag.
        new BugsUIHelper.NetPopupCloseReceiver(app, () -> closed[0] = true);

        Use3gDialog popup = Robolectric.buildActivity(Use3gDialog.class).setup().get();
        // The activity shows its buttons in a dialog, so the button is found on the latest dialog
        // rather than on the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.PopupPosButton).performClick();
        // Idling delivers the close broadcast to the receiver before closed[0] is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(DataTypeChecker.isMobileDataAllowed(app));
        assertTrue(closed[0]);
        assertTrue(popup.isFinishing());
    }

    @Test
    public void termsPageAcceptsTheStoresTerms() {
        BugsAgreementActivity page = Robolectric.buildActivity(BugsAgreementActivity.class).setup().get();
        // Agreement is stored synchronously on the click, since no looper idle comes before the
        // assertions.
        page.findViewById(R.id.bugsAgreementOk).performClick();

        assertTrue(com.dorvira.alsong.utils.bugs.BugsLoginManager.getInstance().agreed);
        assertTrue(page.isFinishing());
    }
}
