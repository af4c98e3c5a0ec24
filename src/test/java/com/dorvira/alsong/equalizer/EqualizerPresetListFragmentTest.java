/*
 * Checks the built-in preset list fragment on its own, hosted in a bare FragmentActivity. The test
 * builds one preset per entry of the string array, gives the list to the fragment with a selected
 * index and a listener, and then checks the rows and a tap.
 */
package com.dorvira.alsong.equalizer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dorvira.alsong.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.EqualizerPreset;

/**
 * The built-in equalizer presets of the preset screen: the list shows the presets of
 * equalizer_preset_info_array, marks the stored one, and a tap hands the chosen preset on.
 * The application class is the plain one until AlsongAndroid's dependencies compile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EqualizerPresetListFragmentTest {

    @Test
    public void builtInPresetsAreListedAndATapChoosesOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EqualizerPresetListFragment fragment = new EqualizerPresetListFragment();
        // commitNow attaches the fragment synchronously, so its view exists before getView is
        // called.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        String[] names = activity.getResources().getStringArray(R.array.equalizer_preset_info_array);
        List<EqualizerPreset> presets = new ArrayList<>();
        // The short loop index becomes each preset's index, and the last assertion shows that
        // index 4 is named by names[4].
        for (short i = 0; i < names.length; i++) {
            presets.add(new EqualizerPreset(activity, "", i));
        }
        fragment.setPresets(presets);
        // With index 2 selected, the list checks row 2.
        fragment.setSelectedIndex(2);
        final EqualizerPreset[] chosen = new EqualizerPreset[1];
        fragment.setOnPresetSelectedListener(new EqualizerPresetListFragment.OnPresetSelectedListener() {
            @Override
            public void onPresetSelected(EqualizerPreset preset) {
                chosen[0] = preset;
            }
        });

        ListView list = (ListView) fragment.getView();
        assertEquals(names.length, list.getAdapter().getCount());
        assertEquals(2, list.getCheckedItemPosition());
        // The adapter builds a new row for position 4 here, without any layout pass.
        View row = list.getAdapter().getView(4, null, list);
        assertEquals(names[4], ((TextView) row.findViewById(R.id.tvFirstLine)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.ivTail).getVisibility());

        // A click at position 4 with id 4 sends that row's preset to the listener.
        list.performItemClick(row, 4, 4);

        assertEquals(4, chosen[0].getPresetIndex());
        assertEquals(names[4], chosen[0].getPresetName());
    }
}
