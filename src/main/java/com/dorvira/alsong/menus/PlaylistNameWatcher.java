package com.dorvira.alsong.menus;

import android.text.Editable;
import android.text.TextWatcher;

/** The new playlist dialog's OK is enabled while the name holds more than spaces. */
class PlaylistNameWatcher implements TextWatcher {
    final SelectPlaylistForAdd activity;

    PlaylistNameWatcher(SelectPlaylistForAdd activity) {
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
        activity.positiveButton.setEnabled(s.toString().trim().length() > 0);
    }
}
