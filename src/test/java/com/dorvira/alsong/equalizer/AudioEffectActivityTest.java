package com.dorvira.alsong.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import com.dorvira.alsong.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.EqPreset;
import unnamed.MediaPlayerManager;
import unnamed.Prefs;
import unnamed.RxBus;

/**
 * The equalizer screen of a user who set levels before: turning the effects on builds one row a
 * band from the stored levels, and saving the current levels under a name adds a user preset and
 * selects it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioEffectActivityTest {

    @Test
    public void turningEffectsOnShowsTheBandsAndTheLevelsSaveAsAUserPreset() {
        // Crashlytics, which the screen's log lines start, ends the process on an uncaught
        // exception of a background thread unless a handler was there before it: the test gives it
        // one that reports the exception, so the other tests' process keeps running.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
        openAndSave();
    }

    private void openAndSave() {
        Application app = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setProjectId("alsong-test").setApiKey("test").build());
        }
        Prefs.putStringPref(app, "equalizer_setting", "300,0,-300,0,600");
        // The player manager is process-wide: a fresh one reads the stored levels.
        release();
        MediaPlayerManager.Companion.createInstance(app);
        // The new manager gives its effects the player's session on its own thread: the screen is
        // opened once that is done (the player thread runs its calls in order).
        MediaPlayerManager.Companion.requireInstance().setVolume(1f).blockingAwait();
        RxBus.initInstance(MediaPlayerManager.Companion.requireInstance());

        AudioEffectActivity activity = Robolectric.buildActivity(AudioEffectActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((CompoundButton) activity.findViewById(R.id.switchAudio)).setChecked(true);
        ShadowLooper.idleMainLooper();

        ViewGroup bands = activity.findViewById(R.id.vgEqualizer);
        List<TextView> levels = new ArrayList<>();
        collect(bands, R.id.tvEqLevel, levels);
        assertEquals(5, levels.size());
        assertEquals("3", levels.get(0).getText().toString());
        assertEquals("-3", levels.get(2).getText().toString());
        assertTrue(activity.findViewById(R.id.btnReset).isEnabled());

        activity.findViewById(R.id.btnThird).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("save_eq_dialog");
        View content = dialog.requireView();
        EditText name = findEditText((ViewGroup) content);
        name.setText("내 설정");
        content.findViewById(R.id.positiveButton).performClick();
        ShadowLooper.idleMainLooper();

        EqPreset saved = EqPresetDatabase.Companion.getInstance().findByName("내 설정");
        assertEquals("300,0,-300,0,600", saved.getPreset());
        assertEquals(saved.getId(), Prefs.getIntPref(app, "equalizer_preset_key", -1));
        // The preset database is process-wide: the test leaves it as it found it.
        EqPresetDatabase.Companion.getInstance().deleteById(saved.getId());
    }

    private static void release() {
        RxBus.clearInstance();
        MediaPlayerManager.Companion.destroyInstance();
    }

    private static void collect(ViewGroup group, int id, List<TextView> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() == id) out.add((TextView) child);
            if (child instanceof ViewGroup) collect((ViewGroup) child, id, out);
        }
    }

    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) return (EditText) child;
            if (child instanceof ViewGroup) {
                EditText found = findEditText((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
