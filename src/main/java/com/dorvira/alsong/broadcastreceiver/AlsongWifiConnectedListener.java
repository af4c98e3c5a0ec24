/*
 * Listens for the system connectivity-change broadcast from construction until unregister. On
 * every one it calls the listener's onFloatingLyricRequested, whatever the new connection state,
 * since the intent is not read.
 */
package com.dorvira.alsong.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorvira.alsong.broadcastreceiver.listener.WifiConnectedListener;

/**
 * Registers itself for connectivity changes and tells the listener of each, until unregister.
 */
public class AlsongWifiConnectedListener extends BroadcastReceiver {
    private final WifiConnectedListener listener;

    public AlsongWifiConnectedListener(WifiConnectedListener listener, Context context) {
        this.listener = listener;
        // Registered here with no export flag, so each instance needs one matching unregister on
        // the same context.
        context.registerReceiver(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onFloatingLyricRequested();
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }
}
