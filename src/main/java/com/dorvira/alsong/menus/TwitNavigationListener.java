package com.dorvira.alsong.menus;

import android.view.View;

/** The toolbar's back arrow closes the share page. */
final class TwitNavigationListener implements View.OnClickListener {
    final TwitSongInfoPage page;

    TwitNavigationListener(TwitSongInfoPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.finish();
    }
}
