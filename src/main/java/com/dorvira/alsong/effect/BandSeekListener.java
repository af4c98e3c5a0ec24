package com.dorvira.alsong.effect;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * One band's bar: its label follows the bar (in dB, progress offset by the lowest level); the level
 * is written when the drag ends, and a changed level makes the preset "custom".
 */
class BandSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final AudioEffectActivity activity;
    private final short band;
    private final TextView levelText;
    private int startProgress;

    BandSeekListener(AudioEffectActivity activity, short band, TextView levelText) {
        this.activity = activity;
        this.band = band;
        this.levelText = levelText;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        levelText.setText(String.valueOf(progress + activity.minLevel));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        startProgress = seekBar.getProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getProgress() != startProgress) {
            activity.resetPresetToCustom();
        }
        activity.equalizer.setEqualizerBandLevel2(band, (short) ((seekBar.getProgress() + activity.minLevel) * 100));
        activity.equalizer.saveSettings();
    }
}
