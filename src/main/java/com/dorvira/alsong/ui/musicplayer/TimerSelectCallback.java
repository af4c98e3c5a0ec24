/*
 * Applies a sleep-timer choice: the dialog position indexes the minutes table. A positive value is
 * saved, restarts the shared countdown and shows the timer view. Zero or less removes the saved
 * value, stops the countdown and hides the view.
 */
package com.dorvira.alsong.ui.musicplayer;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvira.alsong.service.ServiceBinder;

import unnamed.CountdownTimer;

/**
 * The timer dialog's choice: the minutes are kept as "TimerTime" and the player's sleep timer
 * counts them down; 0 turns it off.
 */
final class TimerSelectCallback implements MaterialDialog.ListCallbackSingleChoice {
    final MusicPlayerActivity activity;
    final ServiceBinder player;
    final int[] minutes;

    TimerSelectCallback(MusicPlayerActivity activity, ServiceBinder player, int[] minutes) {
        this.activity = activity;
        this.player = player;
        this.minutes = minutes;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
        int chosen = minutes[which];
        if (chosen > 0) {
            activity.preferences.edit().putInt("TimerTime", chosen).commit();
            // The countdown takes seconds, so a 30-minute choice restarts it with 1800.
            CountdownTimer.Companion.getInstance().restart(chosen * 60);
            activity.timerView.setVisibility(View.VISIBLE);
        } else {
            activity.preferences.edit().remove("TimerTime").commit();
            CountdownTimer.Companion.getInstance().stop();
            activity.hideTimerView();
        }
        dialog.dismiss();
        // Returning true tells the dialog to accept the choice.
        return true;
    }
}
