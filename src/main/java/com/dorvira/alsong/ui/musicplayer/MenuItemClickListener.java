package com.dorvira.alsong.ui.musicplayer;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/** The toolbar's menu items go to the player's menu handling. */
final class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    final MusicPlayerActivity activity;

    MenuItemClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return MusicPlayerActivity.dispatchMenuItem(activity, item);
    }
}
