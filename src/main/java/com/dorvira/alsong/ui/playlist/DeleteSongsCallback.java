package com.dorvira.alsong.ui.playlist;

import android.util.SparseBooleanArray;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

/**
 * The playlist editor's delete confirmation: on OK the checked songs leave the playlist (stored at
 * once, in the list's current order) and the list shows the rest, nothing checked.
 */
final class DeleteSongsCallback implements MaterialDialog.SingleButtonCallback {
    final Playlist_Local_EditActivity activity;

    DeleteSongsCallback(Playlist_Local_EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (which != DialogAction.POSITIVE) {
            return;
        }
        SparseBooleanArray checked = activity.listView.getCheckedItemPositions();
        ArrayList kept = new ArrayList();
        for (int i = 0; i < activity.musics.size(); i++) {
            if (checked == null || !checked.get(i)) {
                kept.add(activity.musics.get(i));
            }
        }
        activity.musics.clear();
        activity.musics.addAll(kept);
        activity.playlistDatabase.updatePlaylist(activity.playlist.playlistId, activity.musics);
        activity.listView.clearChoices();
        activity.listAdapter.notifyDataSetChanged();
        activity.refreshCheckState();
    }
}
