package com.dorvira.alsong.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.dorvira.alsong.utils.update.UpdateCheckListener;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import unnamed.AppComponent;
import unnamed.UpdateChecker;
import unnamed.UpdateResult;

/**
 * The older screens' once-a-day version check, on the app's own update check (UpdateChecker: the
 * CDN's version names against the installed one). The CDN names versions, not codes: an update
 * it asks for is reported as the code after the installed one, no update as the installed code,
 * and a failed check as 0 (no result).
 */
public class VersionCheckTask extends AsyncTask<Void, Void, Integer> {
    private final UpdateCheckListener listener;
    private final int currentVersion;
    private final UpdateChecker checker;

    public VersionCheckTask(UpdateCheckListener listener, int currentVersion) {
        this.listener = listener;
        this.currentVersion = currentVersion;
        Context app = ((Context) listener).getApplicationContext();
        this.checker = ((AppComponent.AppComponentImpl) ((unnamed.BaseApplication) app)
                .generatedComponent()).updateChecker();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            UpdateResult result = (UpdateResult) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> checker.checkForUpdate(Unit.INSTANCE, continuation));
            return result == UpdateResult.NONE ? currentVersion : currentVersion + 1;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void onPostExecute(Integer versionCode) {
        listener.onVersionChecked(versionCode, false);
    }
}
