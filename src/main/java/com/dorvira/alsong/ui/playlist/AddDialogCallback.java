/*
 * On any button, focus is forced off the name field and addDialog is cleared; only OK creates the
 * playlist from the trimmed name and reloads the whole tab.
 */
package com.dorvira.alsong.ui.playlist;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.database.MediaIndexer;

/** The new playlist dialog: OK makes an empty playlist of the typed name and shows it in the list. */
final class AddDialogCallback implements MaterialDialog.SingleButtonCallback {
    final Playlist_Local_FirstActivity activity;

    AddDialogCallback(Playlist_Local_FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        Playlist_Local_FirstActivity.forceClearFocus(activity);
        if (which == DialogAction.POSITIVE) {
            MediaIndexer.getInstance(activity).createPlaylist(activity.renameEditText.getText().toString().trim());
            activity.loadTask = new LoadPlaylistsTask(activity);
            // A fresh task is made each time, since an AsyncTask can execute only once; the new
            // playlist appears when it finishes.
            activity.loadTask.executeOnExecutor(((AlsongAndroid) activity.getApplicationContext()).getExecutor());
        }
        activity.addDialog = null;
    }
}
