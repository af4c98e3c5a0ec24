package com.zenrovel.sdk.cashbutton.core.widget.dialog;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The attendance box popup comes back with its screen when the screen is recreated (a rotation). Its package is not instrumented: instrumentation would give the class the no-argument constructor the fragment manager needs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttendanceBoxPopupDialogTest {
    @Test
    public void thePopupSurvivesTheScreensRecreation() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        new AttendanceBoxPopupDialog(screen.get()).show(screen.get().getSupportFragmentManager(), "popup");
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("popup"));
    }
}
