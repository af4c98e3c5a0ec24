package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.preference.SwitchPreferenceCompat;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.common.BaseFragmentActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings screen as the main menu opens it (BaseFragmentActivity holding SettingsFragment):
 * the 3G switch stores its choice under the key the lyric and chart downloads read.
 */
@RunWith(AppTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void mobileDataSwitchStoresTheChoice() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BaseFragmentActivity.class)
                .putExtra("fragmentName", SettingsFragment.class.getCanonicalName());
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        SettingsFragment settings = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment) settings = (SettingsFragment) f;
        }
        SwitchPreferenceCompat use3g = settings.findPreference(app.getString(R.string.key_network));
        assertFalse(use3g.isChecked());

        use3g.performClick();

        assertTrue(use3g.isChecked());
        assertTrue(Prefs.getBooleanPref(app, "use3g", false));
    }
}
