package com.dorvira.alsong.effect;

import android.widget.SeekBar;

/** The bass boost dial: its strength is written and saved when a drag ends. */
class BassBoostSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final AudioEffectActivity activity;

    BassBoostSeekListener(AudioEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.equalizer.setBassBoostStrength2((short) seekBar.getProgress());
        activity.equalizer.saveSettings();
    }
}
