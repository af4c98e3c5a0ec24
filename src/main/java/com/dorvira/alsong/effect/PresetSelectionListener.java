package com.dorvira.alsong.effect;

import unnamed.EqualizerPreset;

/** Told of a built-in preset picked in EqualizerPresetListFragment. */
public interface PresetSelectionListener {
    void onBasicPresetSelected(EqualizerPreset preset);
}
