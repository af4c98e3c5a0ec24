/*
 * Checks the join-complete screen on its own: after the dependency setup is installed, it places
 * the fragment in a bare activity, reads the greeting built from the name given to newInstance,
 * taps confirm, and reads the last event from the LoginViewModel kept by the activity, expecting
 * Success.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import com.dorvira.altoolslogin.AltoolsConfig;
import com.dorvira.altoolslogin.ui.LoginViewModel;
import com.dorvira.altoolslogin.ui.NavigationEvent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Job 5 (end of the join): the join-complete screen greets the new member, and its button ends the
 * login screen with success through the login screen's view model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JoinCompleteFragmentTest {

    @After
    public void tearDown() {
        // Runs even when the test fails, so the next test can install the container again.
        KoinSetup.INSTANCE.release();
    }

    @Test
    public void confirmingTheJoinEndsTheLoginWithSuccess() {
        KoinSetup.INSTANCE.install(RuntimeEnvironment.getApplication(), new AltoolsConfig("alsong", "Alsong", "dev"), null);
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the not-yet-created activity so that it is in place before setup()
        // runs onCreate and the fragment inflates its views.
        c.get().setTheme(com.dorvira.altoolslogin.R.style.AltoolsLoginTheme);
        AppCompatActivity host = c.setup().get();
        // commitNow attaches the fragment synchronously, so its views exist for the findViewById
        // calls that follow.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, JoinCompleteFragment.Companion.newInstance("정알송"))
                .commitNow();

        assertEquals("정알송님, 환영합니다.", ((TextView) host.findViewById(ViewIds.joinCompleteName)).getText().toString());
        host.findViewById(ViewIds.joinCompleteConfirm).performClick();

        // The provider is keyed on the host activity, so the assertion only holds if the fragment
        // posts its event to this same activity-scoped instance.
        LoginViewModel loginViewModel = new ViewModelProvider(host).get(LoginViewModel.class);
        OneTimeEvent<?> event = (OneTimeEvent<?>) loginViewModel.getEvent().getValue();
        // Success is a single INSTANCE, so an identity check is enough.
        assertSame(NavigationEvent.Success.INSTANCE, event.peekContent());
    }
}
