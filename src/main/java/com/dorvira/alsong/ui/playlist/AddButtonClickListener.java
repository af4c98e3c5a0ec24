package com.dorvira.alsong.ui.playlist;

import android.view.View;

/** The playlist tab's add button: asks for the new playlist's name. */
final class AddButtonClickListener implements View.OnClickListener {
    final Playlist_Local_FirstActivity activity;

    AddButtonClickListener(Playlist_Local_FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Playlist_Local_FirstActivity.showAddDialog(activity);
    }
}
