package com.dorvira.alsong.ui.musicplayer.info;

import com.dorvira.alsong.service.ServiceBinder;
import com.dorvira.alsong.ui.ActivityDelegate;

/** The store song info screen's hold on the player service: once attached, the screen builds its tabs. */
final class BugsSongInfoConnection extends ActivityDelegate {
    final BugsSongInfoActivity infoActivity;

    BugsSongInfoConnection(BugsSongInfoActivity infoActivity, BugsSongInfoActivity activity) {
        super(activity, activity);
        this.infoActivity = infoActivity;
    }

    @Override
    protected void onAttached(ServiceBinder binder) {
        // A screen closed for a song that isn't the store's builds no tabs.
        if (!infoActivity.isFinishing()) {
            infoActivity.setupTabs();
        }
    }
}
