/*
 * Drives the older equalizer's preset screen and the effect screen that opens it, all through
 * Robolectric-built activities and view clicks. The first test seeds two user presets in the
 * process-wide preset store, selects one through the app preferences, and then renames a preset
 * through the row dialog, checking the store and the adapter after each attempt. The second test
 * binds the real services, opens the preset screen from the effect screen's preset row and applies
 * a built-in preset. The two recursive helpers find the list and the edit field inside inflated
 * view trees.
 */
package com.dorvira.alsong.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.dialog.EditPresetNameDialog;
import com.dorvira.alsong.equalizer.EqPresetDatabase;
import com.dorvira.alsong.ui.local.OldLocalTabTest;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.EqPreset;
import unnamed.EqualizerPreset;
import unnamed.ViewUtils;

/**
 * The older equalizer's preset screen, opened by its explicit intent with the built-in presets:
 * the user presets come from the preset store with the selected one checked, and a user preset
 * is renamed from its row unless another preset has the name.
 */
@RunWith(AppTestRunner.class)
public class OldEqualizerTest {

    @Test
    public void userPresetsAreListedAndRenamedUnlessTheNameIsTaken() {
        Application app = RuntimeEnvironment.getApplication();
        EqPresetDatabase store = EqPresetDatabase.Companion.getInstance();
        // The id passed is 0; the test reads the ids the store gives back through findByName
        // instead of assuming any.
        store.insert(new EqPreset(0, 1L, "아침", "300,0,0,0,300"));
        store.insert(new EqPreset(0, 2L, "저녁", "0,0,-300,0,0"));
        EqPreset morning = store.findByName("아침");
        EqPreset evening = store.findByName("저녁");
        // commit() writes synchronously, so the preset screen built below already reads the second
        // preset as the selected user preset.
        ViewUtils.getPreferences(app).edit().putInt("equalizer_preset_key", evening.getId())
                .putBoolean("use_user_preset", true).commit();
        ArrayList<EqualizerPreset> builtIn = new ArrayList<>();
        builtIn.add(new EqualizerPreset(app, "", (short) 0));
        builtIn.add(new EqualizerPreset(app, "", (short) 1));

        // The two built-in presets, at indices 0 and 1, travel in the intent as the screen's
        // built-in list.
        EQPresetActivity activity = Robolectric.buildActivity(EQPresetActivity.class,
                new Intent(app, EQPresetActivity.class).putExtra("internal_preset_list", builtIn)).setup().get();
        activity.findViewById(R.id.tabEqUserPreset).performClick();
        // Idling the main looper lets the tab click's fragment work finish before the fragment is
        // looked up.
        ShadowLooper.idleMainLooper();
        UserEqualizerPrestListFragment users = (UserEqualizerPrestListFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fgEqUserPreset);
        ListView list = find((ViewGroup) users.getView());
        assertEquals(2, list.getCount());
        // The presets are listed in the order they were inserted, so the selected second preset
        // sits at row 1 and that row is the checked one.
        assertEquals(1, list.getCheckedItemPosition());

        // the first row's rename button: a taken name is refused and the dialog stays open
        list.getChildAt(0).findViewById(R.id.btUserPresetEdit).performClick();
        ShadowLooper.idleMainLooper();
        // The rename dialog is a fragment, found by its tag in the user fragment's manager; its
        // AlertDialog gives the name field and the OK button.
        EditPresetNameDialog rename = (EditPresetNameDialog) users.getFragmentManager().findFragmentByTag("edit_preset_name");
        AlertDialog dialog = (AlertDialog) rename.getDialog();
        EditText name = findEditText((ViewGroup) dialog.getWindow().getDecorView());
        assertEquals("아침", name.getText().toString());
        name.setText("저녁");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the taken name is submitted, the first preset still exists under its old name.
        ShadowLooper.idleMainLooper();
        assertNotNull(store.findByName("아침"));
        name.setText("새벽");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A free name replaces the old one and keeps the preset's id, and row 0 of the adapter
        // shows the new name without reopening the screen.
        assertNull(store.findByName("아침"));
        assertEquals(morning.getId(), store.findByName("새벽").getId());
        assertEquals("새벽", ((EqPreset) list.getAdapter().getItem(0)).getName());

        // The preset store is process-wide: the test leaves it as it found it.
        store.deleteById(morning.getId());
        store.deleteById(evening.getId());
    }

    @Test
    public void equalizerOpensAndABuiltInPresetIsChosenBeforeAnySongPlayed() {
        Application app = RuntimeEnvironment.getApplication();
        // As on a phone, the screens' binding creates the player service (its equalizer not set up: no song played).
        OldLocalTabTest.bindRealServices(true);
        // its dials are seek bars whose layout gives no thumb
        AudioEffectActivity effects = Robolectric.buildActivity(AudioEffectActivity.class,
                new Intent(app, AudioEffectActivity.class)).setup().get();
        // The lookup only shows that the effect screen's layout inflated with the service bound.
        assertNotNull(effects.findViewById(R.id.csbBassboost));

        effects.findViewById(R.id.vgSelectPreset).performClick();
        EQPresetActivity presets = Robolectric.buildActivity(EQPresetActivity.class,
                shadowOf(effects).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) presets.getSupportFragmentManager().findFragmentById(R.id.fgEqPreset).getView();
        // Row 1 is clicked with a view the adapter builds for it, at position 1 with id 1, as a
        // tap would report it.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        presets.findViewById(R.id.btnApply).performClick();
        // The built-in index is saved under the same key the first test uses for a user preset's
        // id; the default -1 tells a missing value apart.
        assertEquals(1, ViewUtils.getPreferences(app).getInt("equalizer_preset_key", -1));
    }

    @After
    public void bindNoRealServices() {
        // Runs after each test, so real services bound by one test stay off for the next.
        OldLocalTabTest.bindRealServices(false);
    }

    /**
     * A depth-first search in child order returns the first ListView below the group (the group
     * itself is not checked), or null when none exists.
     */
    private static ListView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) return (ListView) child;
            if (child instanceof ViewGroup) {
                ListView found = find((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Searches like find, but for the first EditText, which is the name field of the rename
     * dialog.
     */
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
