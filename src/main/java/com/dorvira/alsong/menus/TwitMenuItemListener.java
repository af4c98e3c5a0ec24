/*
 * Routes toolbar menu taps on the share page, sending the tweet only for the send item.
 */
package com.dorvira.alsong.menus;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

/** The share page's toolbar: its send item sends the tweet. */
final class TwitMenuItemListener implements Toolbar.OnMenuItemClickListener {
    final TwitSongInfoPage page;

    TwitMenuItemListener(TwitSongInfoPage page) {
        this.page = page;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == com.dorvira.alsong.R.id.action_share_send) {
            page.sendTweet();
            return true;
        }
        // Any other item returns false, which leaves it to other handlers.
        return false;
    }
}
