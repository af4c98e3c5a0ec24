/*
 * Marks the video as played through, then closes the video screen when playback reaches its end.
 */
package com.dorvira.alsong.ui.bugs;

import android.media.MediaPlayer;

/** The video ended: the screen closes. */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final BugsMusicVideoActivity activity;

    VideoCompletionListener(BugsMusicVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Set before finish(), so it is already true while the screen closes.
        activity.completed = true;
        activity.finish();
    }
}
