package com.dorvira.alsong.ui.musicplayer;

import android.view.View;

/** "Show the tag lyric" under a status opens the song's tag lyric. */
final class ShowTagLyricClickListener implements View.OnClickListener {
    final MusicPlayerActivity activity;

    ShowTagLyricClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showLyricView();
    }
}
