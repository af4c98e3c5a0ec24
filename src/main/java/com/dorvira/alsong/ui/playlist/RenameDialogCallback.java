/*
 * Forces focus off the name field and resets the rename dialog on any button; only OK renames the
 * playlist to the trimmed text.
 */
package com.dorvira.alsong.ui.playlist;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvira.alsong.database.MediaIndexer;
import com.dorvira.alsong.wrapper.PlaylistElement;

/** The rename dialog: OK gives the playlist the typed name. */
final class RenameDialogCallback implements MaterialDialog.SingleButtonCallback {
    final Playlist_Local_FirstActivity activity;
    final PlaylistElement element;

    RenameDialogCallback(Playlist_Local_FirstActivity activity, PlaylistElement element) {
        this.activity = activity;
        this.element = element;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        Playlist_Local_FirstActivity.forceClearFocus(activity);
        if (which == DialogAction.POSITIVE) {
            MediaIndexer.getInstance(activity).renamePlaylist(element, activity.renameEditText.getText().toString().trim());
            // The adapter is notified after the rename so the row is redrawn.
            activity.adapter.notifyDataSetChanged();
        }
        // Runs for cancel as well, so the dialog state is reset however it closes.
        Playlist_Local_FirstActivity.resetRenameDialog(activity);
    }
}
