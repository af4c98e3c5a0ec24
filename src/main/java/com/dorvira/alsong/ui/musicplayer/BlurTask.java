/*
 * Runs createBlurredBackground on a worker thread and applies the result on the main thread. It
 * clears the player's blurTask field when it finishes.
 */
package com.dorvira.alsong.ui.musicplayer;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/** Blurs the album art in the background; the result goes behind the player. */
final class BlurTask extends AsyncTask<Void, Void, Bitmap> {
    final MusicPlayerActivity activity;
    final Bitmap source;

    BlurTask(MusicPlayerActivity activity, Bitmap source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        // A null or recycled source gives no blur, because a recycled bitmap's pixels can't be
        // read.
        return source == null || source.isRecycled() ? null : MusicPlayerActivity.createBlurredBackground(activity, source);
    }

    @Override
    protected void onPostExecute(Bitmap blurred) {
        activity.blurTask = null;
        if (!activity.isDestroyed && blurred != null) {
            MusicPlayerActivity.applyBackgroundBitmap(activity, blurred);
        }
    }
}
