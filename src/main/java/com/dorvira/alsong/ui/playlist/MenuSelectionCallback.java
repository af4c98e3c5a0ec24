/*
 * Forwards a dialog list choice to the wrapped item listener.
 */
package com.dorvira.alsong.ui.playlist;

import android.view.View;
import android.widget.AdapterView;

import com.afollestad.materialdialogs.MaterialDialog;

/** A playlist menu's chosen item, handed to the menu's item listener by its position. */
final class MenuSelectionCallback implements MaterialDialog.ListCallback {
    final Playlist_Local_FirstActivity activity;
    final AdapterView.OnItemClickListener listener;

    MenuSelectionCallback(Playlist_Local_FirstActivity activity, AdapterView.OnItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // The parent is null and the position doubles as the id, so the listener must not read the
        // parent; ItemMenuListener passes its own tab list instead.
        listener.onItemClick(null, itemView, position, position);
    }
}
