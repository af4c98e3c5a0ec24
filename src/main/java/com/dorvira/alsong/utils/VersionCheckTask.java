package com.dorvira.alsong.utils;

import android.os.AsyncTask;

import com.dorvira.alsong.utils.update.UpdateCheckListener;

/**
 * The older screens' once-a-day version check. The market's version page it read can't be had
 * (the newer app checks the CDN's version names in UpdateChecker instead), so it reports no
 * result (0), which the listener ignores.
 */
public class VersionCheckTask extends AsyncTask<Void, Void, Integer> {
    private final UpdateCheckListener listener;
    private final int currentVersion;

    public VersionCheckTask(UpdateCheckListener listener, int currentVersion) {
        this.listener = listener;
        this.currentVersion = currentVersion;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return 0;
    }

    @Override
    protected void onPostExecute(Integer versionCode) {
        listener.onVersionChecked(versionCode, false);
    }
}
