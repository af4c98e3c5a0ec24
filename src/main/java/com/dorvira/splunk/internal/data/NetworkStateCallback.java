/*
 * Forwards ConnectivityManager network callbacks into a producer channel as booleans: true when a
 * network becomes available, false when one is lost or none can be found.
 */
package com.dorvira.splunk.internal.data;

import android.net.ConnectivityManager;
import android.net.Network;

import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ProducerScope;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final ProducerScope<Boolean> connectivityState;

    public NetworkStateCallback(ProducerScope<Boolean> producerScope) {
        this.connectivityState = producerScope;
    }

    public void onAvailable(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        // trySendBlocking blocks the callback thread until the channel accepts the value; its
        // result is ignored, so a value sent after the channel closes is dropped.
        ChannelsKt.trySendBlocking(connectivityState, Boolean.TRUE);
    }

    public void onLost(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        ChannelsKt.trySendBlocking(connectivityState, Boolean.FALSE);
    }

    public void onUnavailable() {
        ChannelsKt.trySendBlocking(connectivityState, Boolean.FALSE);
    }
}
