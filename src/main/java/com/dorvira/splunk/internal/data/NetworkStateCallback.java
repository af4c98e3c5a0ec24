package com.dorvira.splunk.internal.data;

import android.net.ConnectivityManager;
import android.net.Network;

import unnamed.Dismissable;
import kotlin.jvm.internal.Intrinsics;

/**
 * Writes true on onAvailable and false on onLost or onUnavailable. The latest callback decides the
 * stored value.
 */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final Dismissable connectivityState;

    public NetworkStateCallback(Dismissable dismissable) {
        this.connectivityState = dismissable;
    }

    public void onAvailable(Network network) {
        // The network itself is unused; this check only rejects null.
        Intrinsics.checkNotNullParameter(network, "network");
        connectivityState.setValue(Boolean.TRUE);
    }

    public void onLost(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        connectivityState.setValue(Boolean.FALSE);
    }

    public void onUnavailable() {
        connectivityState.setValue(Boolean.FALSE);
    }
}
