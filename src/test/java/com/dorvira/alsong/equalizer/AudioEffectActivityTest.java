package com.dorvira.alsong.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.applovin.sdk.AppLovinSdk;
import com.dorvira.alsong.AppTestRunner;
import com.dorvira.alsong.R;
import com.dorvira.alsong.main.MainActivity;
import com.dorvira.alsong.playview.PlaySongTest;
import com.dorvira.alsong.playview.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import unnamed.EqPreset;
import unnamed.PlayerHolder;
import unnamed.Prefs;

/**
 * The equalizer screen as a user opens it, from the player screen's equalizer button while a song
 * plays: turning the effects on builds one row a band (all five in the screen's width); the preset button opens the preset screen,
 * where a user preset saved before is applied, and back on the equalizer the bands show its
 * levels; the current levels save as a new user preset, which is then the selected one.
 */
@RunWith(AppTestRunner.class)
public class AudioEffectActivityTest {

    @Test
    public void equalizerOfThePlayerAppliesAUserPresetAndSavesTheLevels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EqPresetDatabase presets = EqPresetDatabase.Companion.getInstance();
        assertTrue(presets.insert(new EqPreset(0, 1L, "내 설정", "300,0,-300,0,600")));
        // The flat levels the user left (the effects read them when a song's session opens).
        Prefs.putStringPref(app, "equalizer_setting", "0,0,0,0,0");
        // The main screen's native ad row asks the ad SDK once the screen shows: as the splash
        // screen does, the test waits until the SDK has started.
        for (int i = 0; i < 200 && !AppLovinSdk.getInstance(app).isInitialized(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        MainActivity main = PlaySongTest.openLibrary(app, "Alpha");
        PlaySongTest.tapFirstSong(main);
        assertTrue(PlaySongTest.idleUntil(PlayerHolder::isPlaying, 5000));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        player.findViewById(R.id.playerEqualizerButton).performClick();
        Intent opened = shadowOf(player).getNextStartedActivity();
        assertEquals(AudioEffectActivity.class.getName(), opened.getComponent().getClassName());

        AudioEffectActivity activity = Robolectric.buildActivity(AudioEffectActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        ((CompoundButton) activity.findViewById(R.id.switchAudio)).setChecked(true);
        ShadowLooper.idleMainLooper();
        assertEquals(5, levels(activity).size());
        // all five fit the phone's width: no scrolling row that shows two of them
        assertFalse(((ViewGroup) activity.findViewById(R.id.vgEqualizer)).getChildAt(0) instanceof HorizontalScrollView);

        // the preset screen: its user tab, the preset saved before, back
        activity.findViewById(R.id.btnSecond).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult toPresets = shadowOf(activity).getNextStartedActivityForResult();
        EQPresetActivity presetScreen = Robolectric.buildActivity(EQPresetActivity.class, toPresets.intent).setup().get();
        presetScreen.findViewById(R.id.tabEqUserPreset).performClick();
        ShadowLooper.idleMainLooper();
        ListView users = (ListView) PlaySongTest.find(
                presetScreen.getSupportFragmentManager().findFragmentById(R.id.fgEqUserPreset).requireView(), ListView.class);
        int mine = presets.getAllPresets().indexOf(presets.findByName("내 설정"));
        users.performItemClick(users.getAdapter().getView(mine, null, users), mine, mine);
        presetScreen.findViewById(R.id.backButton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(presetScreen.isFinishing());
        shadowOf(activity).receiveResult(toPresets.intent, shadowOf(presetScreen).getResultCode(), null);
        ShadowLooper.idleMainLooper();

        List<TextView> levels = levels(activity);
        assertEquals("3", levels.get(0).getText().toString());
        assertEquals("-3", levels.get(2).getText().toString());
        assertEquals("6", levels.get(4).getText().toString());

        activity.findViewById(R.id.btnThird).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("save_eq_dialog");
        View content = dialog.requireView();
        ((EditText) PlaySongTest.find(content, EditText.class)).setText("내 설정 2");
        content.findViewById(R.id.positiveButton).performClick();
        ShadowLooper.idleMainLooper();

        EqPreset saved = presets.findByName("내 설정 2");
        assertEquals("300,0,-300,0,600", saved.getPreset());
        assertEquals(saved.getId(), Prefs.getIntPref(app, "equalizer_preset_key", -1));
        // The preset database is process-wide: the test leaves it as it found it.
        presets.deleteById(saved.getId());
        presets.delete(presets.findByName("내 설정"));
    }

    private static List<TextView> levels(AudioEffectActivity activity) {
        List<TextView> levels = new ArrayList<>();
        collect(activity.findViewById(R.id.vgEqualizer), R.id.tvEqLevel, levels);
        return levels;
    }

    private static void collect(ViewGroup group, int id, List<TextView> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() == id) out.add((TextView) child);
            if (child instanceof ViewGroup) collect((ViewGroup) child, id, out);
        }
    }
}
