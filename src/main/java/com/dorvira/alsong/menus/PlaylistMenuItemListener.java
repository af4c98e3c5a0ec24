/*
 * Opens the reorder screen or the delete screen, chosen by the menu item's id, on top of the
 * now-playing list, which stays open beneath it.
 */
package com.dorvira.alsong.menus;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.dorvira.alsong.R;

/** The now-playing list's menu: reorder it, or delete songs from it. */
class PlaylistMenuItemListener implements Toolbar.OnMenuItemClickListener {
    final ViewSongsInPlaylist activity;

    PlaylistMenuItemListener(ViewSongsInPlaylist activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.now_playlist_change_order) {
            activity.startActivity(new Intent(activity, ChangeOrderInPlaylist.class));
        } else if (id == R.id.now_playlist_delete) {
            activity.startActivity(new Intent(activity, DeleteSongInPlaylist.class));
        }
        // This returns true for every item, even an id matching neither case, so all clicks are
        // reported as handled.
        return true;
    }
}
