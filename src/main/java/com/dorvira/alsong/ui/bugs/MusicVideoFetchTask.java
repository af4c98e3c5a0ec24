package com.dorvira.alsong.ui.bugs;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dorvira.alsong.R;
import com.dorvira.alsong.utils.bugs.BugsUIHelper;

import unnamed.DataTypeChecker;

/**
 * Asks the store for the music video's address (off the main thread) and plays it. Without Wi-Fi
 * and with mobile data not allowed it asks for consent first; a video the store doesn't give
 * is reported and the screen closes.
 */
final class MusicVideoFetchTask extends AsyncTask<String, Void, String> {
    final BugsMusicVideoActivity activity;
    boolean blocked;

    MusicVideoFetchTask(BugsMusicVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        blocked = !DataTypeChecker.isWifiConnected(activity) && !DataTypeChecker.isMobileDataAllowed(activity);
        if (blocked) {
            BugsUIHelper.showNetPopup(activity);
        } else {
            activity.loadingView.show();
        }
    }

    @Override
    protected String doInBackground(String... movieIds) {
        return blocked ? null : activity.bugsHelper.getMusicVideoUrl(movieIds[0]);
    }

    @Override
    protected void onPostExecute(String url) {
        if (blocked) {
            return;
        }
        if (url == null) {
            activity.loadingView.hide();
            Toast.makeText(activity, R.string.bugs_movie_unknow_error, Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        activity.videoView.setVideoURI(Uri.parse(url));
    }
}
