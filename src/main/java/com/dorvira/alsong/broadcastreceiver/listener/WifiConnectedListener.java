package com.dorvira.alsong.broadcastreceiver.listener;

/** Told by AlsongWifiConnectedListener when the Wi-Fi connection comes or goes. */
public interface WifiConnectedListener {
    void onFloatingLyricRequested();
}
