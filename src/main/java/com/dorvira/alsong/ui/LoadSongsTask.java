package com.dorvira.alsong.ui;

import android.content.Intent;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * The start screen's work: brings the library up to date with the storage in the background,
 * then opens the tab screen with the start screen's own intent (its action, data and extras such
 * as show_vvave) and closes the start screen.
 */
class LoadSongsTask extends AsyncTask<Boolean, Void, Boolean> {
    WeakReference<AlsongStartActivity> activityRef;

    LoadSongsTask(AlsongStartActivity activity) {
        activityRef = new WeakReference<AlsongStartActivity>(activity);
    }

    @Override
    protected Boolean doInBackground(Boolean... params) {
        AlsongStartActivity activity = activityRef.get();
        return activity != null && activity.refreshLibrary();
    }

    @Override
    protected void onPostExecute(Boolean refreshed) {
        AlsongStartActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity.getIntent());
        intent.setClassName(activity, "com.dorvira.alsong.ui.AlsongTabActivity");
        activity.startActivity(intent);
        activity.finish();
    }
}
