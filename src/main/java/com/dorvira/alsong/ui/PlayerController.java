package com.dorvira.alsong.ui;

import com.dorvira.alsong.service.ServiceBinder;

/** The tab screen's hold on the player service: once attached, the player bar shows its song. */
class PlayerController extends ActivityDelegate {
    final AlsongTabActivity tabActivity;

    PlayerController(AlsongTabActivity tabActivity, AlsongTabActivity activity) {
        super(activity, activity);
        this.tabActivity = tabActivity;
    }

    @Override
    protected void onAttached(ServiceBinder binder) {
        if (tabActivity.playerStatusContainer != null) {
            tabActivity.refreshPlayerStatus();
        }
    }
}
