package com.dorvira.alsong.ui.playlist;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvira.alsong.ui.MusicSorter;
import com.dorvira.alsong.ui.SortOrder;

/** A playlist's sort dialog: 0 the order the songs were added in, 1 by title; the list shows the new order. */
final class SortOptionClickListener implements MaterialDialog.ListCallbackSingleChoice {
    final Playlist_Local_SecondActivity activity;
    final MusicSorter sorter;

    SortOptionClickListener(Playlist_Local_SecondActivity activity, MusicSorter sorter) {
        this.activity = activity;
        this.sorter = sorter;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        sorter.setSortOrder(which == 1 ? SortOrder.ALPHABET : SortOrder.DATE);
        activity.refresh();
        return true;
    }
}
