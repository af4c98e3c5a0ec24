/*
 * Back arrow taps go to the player's closeActivity, so the arrow ends the screen the same way that
 * method does.
 */
package com.dorvira.alsong.ui.musicplayer;

import android.view.View;

/** The toolbar's back arrow closes the player. */
final class NavigationClickListener implements View.OnClickListener {
    final MusicPlayerActivity activity;

    NavigationClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeActivity();
    }
}
