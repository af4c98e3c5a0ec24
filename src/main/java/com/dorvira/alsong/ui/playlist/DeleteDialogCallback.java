/*
 * Does nothing unless OK is pressed; then it deletes the stored playlist by its id and drops the
 * same element from the shown rows.
 */
package com.dorvira.alsong.ui.playlist;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvira.alsong.database.MediaIndexer;
import com.dorvira.alsong.wrapper.PlaylistElement;

/** The delete dialog: OK deletes the playlist and its row. */
final class DeleteDialogCallback implements MaterialDialog.SingleButtonCallback {
    final Playlist_Local_FirstActivity activity;
    final int position;
    final PlaylistElement element;

    DeleteDialogCallback(Playlist_Local_FirstActivity activity, int position, PlaylistElement element) {
        this.activity = activity;
        this.position = position;
        this.element = element;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            MediaIndexer.getInstance(activity).deletePlaylist(element.playlistId);
            // List.remove(Object) drops the first entry equal to element, not the one at an index;
            // the adapter is then told so the row disappears.
            activity.elementList.remove(element);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
