package com.dorvira.alsong.menus;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvira.alsong.wrapper.PlaylistElement;

/**
 * The new playlist dialog's buttons: OK makes the playlist of the typed name and puts the songs
 * in it (as a tap on that playlist in the list would); either button hides the keyboard.
 */
class AddPlaylistDialogCallback implements MaterialDialog.SingleButtonCallback {
    final SelectPlaylistForAdd activity;

    AddPlaylistDialogCallback(SelectPlaylistForAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        SelectPlaylistForAdd.forceHideKeyboard(activity);
        if (which == DialogAction.POSITIVE) {
            String name = activity.playlistEditText.getText().toString().trim();
            PlaylistElement playlist = activity.playlistManager.createPlaylist(name);
            PlaylistItemClickListener.select(activity, playlist);
        }
    }
}
