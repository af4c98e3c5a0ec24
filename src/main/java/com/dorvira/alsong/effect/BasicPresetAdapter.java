package com.dorvira.alsong.effect;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dorvira.alsong.R;

import java.util.List;

/** The built-in presets as single-choice rows (each row shows the preset's name). */
class BasicPresetAdapter extends ArrayAdapter {
    BasicPresetAdapter(EqualizerPresetListFragment fragment, Context context, List presets) {
        super(context, R.layout.list_row_eq_preset, presets);
    }
}
