/*
 * Closes the now-playing list with finish() and sets no result, so the previous screen shows
 * again.
 */
package com.dorvira.alsong.menus;

import android.view.View;

/** The now-playing list's back arrow. */
class PlaylistNavigationListener implements View.OnClickListener {
    final ViewSongsInPlaylist activity;

    PlaylistNavigationListener(ViewSongsInPlaylist activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
