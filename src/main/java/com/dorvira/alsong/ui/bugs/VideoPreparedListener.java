package com.dorvira.alsong.ui.bugs;

import android.media.MediaPlayer;

/** The video is ready: the wait goes and it plays (from where it was left, if it was). */
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final BugsMusicVideoActivity activity;

    VideoPreparedListener(BugsMusicVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        activity.loadingView.hide();
        if (activity.savedPosition > 0) {
            activity.videoView.seekTo(activity.savedPosition);
        }
        activity.videoView.start();
    }
}
