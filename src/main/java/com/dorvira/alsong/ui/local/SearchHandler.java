package com.dorvira.alsong.ui.local;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorvira.alsong.AlsongAndroid;

/**
 * The my-music tab's search, once typing has paused (message 1): the pending query becomes the
 * application's search text, the tab labels count its matches and the shown tab lists them.
 */
class SearchHandler extends Handler {
    private final AlsongLocalTabActivity activity;

    SearchHandler(AlsongLocalTabActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || activity.pendingQuery == null) {
            return;
        }
        String query = activity.pendingQuery;
        activity.pendingQuery = null;
        ((AlsongAndroid) activity.getApplication()).setSearchQuery(query);
        activity.applyFilter(query);
        AbstractLocalTabFirstActivity tab = activity.getCurrentFirstTab();
        if (tab != null) {
            tab.loggedIn = true;
            tab.loadOrDefer();
        }
    }
}
