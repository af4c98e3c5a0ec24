package com.dorvira.alsong.ui.bugs;

import android.content.Context;

import com.dorvira.alsong.utils.bugs.BugsUIHelper;

import unnamed.DataTypeChecker;

/**
 * The video screen's wait for the mobile-data consent popup: once it closes the video is fetched
 * if the network may now be used, else the screen closes. close() stops listening.
 */
final class NetPopupCloseCallback implements com.dorvira.alsong.utils.bugs.NetPopupCloseCallback {
    final BugsMusicVideoActivity activity;
    private BugsUIHelper.NetPopupCloseReceiver receiver;

    NetPopupCloseCallback(Context context, BugsMusicVideoActivity activity) {
        this.activity = activity;
        receiver = new BugsUIHelper.NetPopupCloseReceiver(context, this);
    }

    @Override
    public void onNetPopupClosed() {
        receiver = null;
        if (DataTypeChecker.isWifiConnected(activity) || DataTypeChecker.isMobileDataAllowed(activity)) {
            activity.fetchTask = new MusicVideoFetchTask(activity);
            activity.fetchTask.execute(activity.movieId);
        } else {
            activity.finish();
        }
    }

    void close() {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
