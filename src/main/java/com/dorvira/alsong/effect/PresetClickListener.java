package com.dorvira.alsong.effect;

import unnamed.EqPreset;

/** Told of a user preset picked in UserEqualizerPrestListFragment. */
public interface PresetClickListener {
    void onUserPresetSelected(EqPreset preset);
}
