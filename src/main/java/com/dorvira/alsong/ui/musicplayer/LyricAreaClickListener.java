package com.dorvira.alsong.ui.musicplayer;

import android.view.View;

/** A tap on the lyric area leaves the lyrics mode (the big title shows). */
final class LyricAreaClickListener implements View.OnClickListener {
    final MusicPlayerActivity activity;

    LyricAreaClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.playerBody.getVisibility() == 0) {
            MusicPlayerActivity.applyLyricsMode(activity, false);
        }
    }
}
