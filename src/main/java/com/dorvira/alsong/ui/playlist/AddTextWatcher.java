/*
 * Enables the shared positiveButton whenever the trimmed text is non-empty; RenameTextWatcher
 * reuses this rule for the rename dialog.
 */
package com.dorvira.alsong.ui.playlist;

import android.text.Editable;
import android.text.TextWatcher;

/** The new playlist's name: OK only for a name that isn't blank. */
class AddTextWatcher implements TextWatcher {
    final Playlist_Local_FirstActivity activity;

    AddTextWatcher(Playlist_Local_FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, "  " trims to length 0 and disables OK, while " a " gives 1 and enables it.
        activity.positiveButton.setEnabled(s.toString().trim().length() > 0);
    }
}
