/*
 * userSeeking marks a drag in progress for the player screen. A user's drag updates the time label
 * and the repeat buttons, and only the release seeks the shared player.
 */
package com.dorvira.alsong.ui.musicplayer;

import android.widget.SeekBar;

import com.dorvira.alsong.wrapper.MusicElement;

import unnamed.PlayerHolder;

/** Dragging the seek bar shows the time; letting it go plays from there. */
final class PlaybackSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MusicPlayerActivity activity;

    PlaybackSeekBarListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code is ignored, so playback ticks don't rewrite the label here.
        if (fromUser) {
            activity.currentTimeText.setText(MusicElement.formatDuration(progress));
            activity.updateRepeatButtons(progress, seekBar.getMax());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.userSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.userSeeking = false;
        // Without a bound player, the release only clears the flag.
        if (activity.getPlayer() != null) {
            PlayerHolder.getPlayer().seek(seekBar.getProgress());
        }
    }
}
