/*
 * Lets the keyboard's action key send the tweet from the share page's text field.
 */
package com.dorvira.alsong.menus;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's send (or done) key sends the tweet. */
final class TwitEditorActionListener implements TextView.OnEditorActionListener {
    final TwitSongInfoPage page;

    TwitEditorActionListener(TwitSongInfoPage page) {
        this.page = page;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Either action id sends the tweet and returns true to mark it handled; any other id
        // returns false, so the default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
            page.sendTweet();
            return true;
        }
        return false;
    }
}
