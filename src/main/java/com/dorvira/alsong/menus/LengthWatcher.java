/*
 * Only afterTextChanged acts. The two earlier callbacks are empty because the counter needs just
 * the text after the edit.
 */
package com.dorvira.alsong.menus;

import android.text.Editable;
import android.text.TextWatcher;

/** The tweet's length counter follows every edit. */
final class LengthWatcher implements TextWatcher {
    final TwitSongInfoPage page;

    LengthWatcher(TwitSongInfoPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs once per change, including pasted or deleted text.
        page.updateLengthCounter();
    }
}
