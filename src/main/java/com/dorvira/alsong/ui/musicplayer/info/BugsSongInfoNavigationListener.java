package com.dorvira.alsong.ui.musicplayer.info;

import android.view.View;

/** The toolbar's back arrow closes the store song info screen. */
final class BugsSongInfoNavigationListener implements View.OnClickListener {
    final BugsSongInfoActivity activity;

    BugsSongInfoNavigationListener(BugsSongInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
