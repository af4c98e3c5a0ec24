/*
 * Stores the chosen order in the given sorter: 1 means title order, while 0 and any other index
 * mean date order.
 */
package com.dorvira.alsong.ui.playlist;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvira.alsong.ui.MusicSorter;
import com.dorvira.alsong.ui.SortOrder;

/** The playlists' sort dialog: 0 the order the songs were added in, 1 by title. */
final class SortCallback implements MaterialDialog.ListCallbackSingleChoice {
    final Playlist_Local_FirstActivity activity;
    final MusicSorter sorter;

    SortCallback(Playlist_Local_FirstActivity activity, MusicSorter sorter) {
        this.activity = activity;
        this.sorter = sorter;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // Nothing reloads here; LoadPlaylistTask reads MusicSorter.getInstance's sortOrder when a
        // user playlist loads.
        sorter.setSortOrder(which == 1 ? SortOrder.ALPHABET : SortOrder.DATE);
        // Returning true lets the dialog mark the choice as selected.
        return true;
    }
}
