package com.dorvira.alsong.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The system's configuration-changed broadcast: the window follows the new orientation. */
class ConfigurationChangedReceiver extends BroadcastReceiver {
    private final OverlayView view;

    ConfigurationChangedReceiver(OverlayView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        view.onScreenRotated();
    }
}
