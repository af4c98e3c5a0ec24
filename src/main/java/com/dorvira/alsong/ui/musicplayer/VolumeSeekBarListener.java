/*
 * Applies bar changes to the stream volume only for a drag or right after a volume key, but
 * redraws the number and icon on every change.
 */
package com.dorvira.alsong.ui.musicplayer;

import android.widget.SeekBar;

/** The volume bar sets the music stream's volume and shows it. */
final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MusicPlayerActivity activity;

    VolumeSeekBarListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A setProgress from code (fromUser false) changes the volume only while volumeKeyPressed
        // is set, and the flag is cleared afterwards, so later code updates just redraw.
        if (fromUser || activity.volumeKeyPressed) {
            MusicPlayerActivity.setStreamVolume(activity, progress);
            MusicPlayerActivity.clearVolumeKeyPressed(activity);
        }
        activity.volumeText.setText(String.valueOf(progress));
        // One drawable for any volume above zero, the other for zero.
        activity.volumeButton.setImageDrawable(activity.skinManager.getDrawable(progress > 0 ? 47 : 48));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
