/*
 * Turns network broadcasts into an app broadcast announcing that Wi-Fi is usable, but only while
 * the useController preference is on.
 */
package com.dorvira.alsong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import unnamed.ViewUtils;

public class NetworkStateReceiver extends BroadcastReceiver {
    public NetworkStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPrefs = ViewUtils.getPreferences(context);
        if (sharedPrefs.getBoolean("useController", false)) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Wi-Fi counts as usable only when it is enabled and the connection reports a nonzero
            // IP address, meaning an address is assigned; enabled but unassigned sends nothing.
            if ((wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED) && (wifi.getConnectionInfo().getIpAddress() != 0)) {
                Intent i = new Intent("com.dorvira.alsong.ALSONG_WIFI_ENABLED_FROM_NOW");
                context.getApplicationContext().sendBroadcast(i);
            }
        }
    }
}
