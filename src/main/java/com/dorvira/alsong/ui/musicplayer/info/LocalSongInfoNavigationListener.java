package com.dorvira.alsong.ui.musicplayer.info;

import android.view.View;

/** The toolbar's back arrow closes the song info screen. */
final class LocalSongInfoNavigationListener implements View.OnClickListener {
    final LocalSongInfoActivity activity;

    LocalSongInfoNavigationListener(LocalSongInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
