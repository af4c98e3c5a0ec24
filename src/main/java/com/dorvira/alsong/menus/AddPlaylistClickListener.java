/*
 * A click opens the activity's new-playlist dialog, then raises the keyboard on its
 * playlistEditText, in that order.
 */
package com.dorvira.alsong.menus;

import android.view.View;

/** The add button: asks for the new playlist's name. */
class AddPlaylistClickListener implements View.OnClickListener {
    final SelectPlaylistForAdd activity;

    AddPlaylistClickListener(SelectPlaylistForAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SelectPlaylistForAdd.showAddPlaylistDialog(activity);
        SelectPlaylistForAdd.showKeyboard(activity, activity.playlistEditText);
    }
}
