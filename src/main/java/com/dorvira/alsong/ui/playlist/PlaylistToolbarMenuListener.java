/*
 * Hands each toolbar item to Playlist_Local_SecondActivity.onSecondToolbarMenuItemClick.
 */
package com.dorvira.alsong.ui.playlist;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

/** A user playlist's toolbar actions (edit, add songs). */
final class PlaylistToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    final Playlist_Local_SecondActivity activity;

    PlaylistToolbarMenuListener(Playlist_Local_SecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Its result goes back to the toolbar as whether the click was handled.
        return Playlist_Local_SecondActivity.onSecondToolbarMenuItemClick(activity, item);
    }
}
