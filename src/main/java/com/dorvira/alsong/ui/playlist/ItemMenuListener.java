/*
 * Maps a menu choice by index: 0 acts as a tap on the row, while 1 and 2 run only when
 * checkDefaultPlaylist returns false.
 */
package com.dorvira.alsong.ui.playlist;

import android.view.View;
import android.widget.AdapterView;

import com.dorvira.alsong.wrapper.PlaylistElement;

/**
 * A playlist's menu (ViewUtils.createListAdapter modes 3 and 6): 0 opens it; a user playlist's 1
 * renames it and 2 deletes it.
 */
final class ItemMenuListener implements AdapterView.OnItemClickListener {
    final Playlist_Local_FirstActivity activity;
    final int position;
    final PlaylistElement element;

    ItemMenuListener(Playlist_Local_FirstActivity activity, int position, PlaylistElement element) {
        this.activity = activity;
        this.position = position;
        this.element = element;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        if (which == 0) {
            // The stored row position is passed as both position and id, with the tab list as
            // parent, so the menu opens the playlist the same way a tap does.
            activity.onItemClick(activity.tabListView, view, position, position);
        } else if (Playlist_Local_FirstActivity.checkDefaultPlaylist(activity, element)) {
            return;
        } else if (which == 1) {
            Playlist_Local_FirstActivity.showRenameDialog(activity, element);
        } else if (which == 2) {
            Playlist_Local_FirstActivity.showDeletePlaylistDialog(activity, position, element);
        }
    }
}
