/*
 * Reports whether the device has a validated internet connection as a flow of booleans. On
 * collection it first sends a snapshot read from the active network's capabilities. It then
 * registers a default-network callback that pushes later changes through the same producer scope,
 * and unregisters it when collection stops. If no ConnectivityManager is available, the flow emits
 * false once and then waits without further updates.
 */
package com.dorvira.splunk.internal.data

import android.net.NetworkCapabilities
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class NetworkStateMonitor {
    fun track(): Flow<Boolean> = callbackFlow {
        val callback = NetworkStateCallback(this)

        // The connection counts only when both INTERNET and VALIDATED are present. A missing
        // manager, network or capabilities object, or any thrown exception, yields false.
        val currentIsConnected = runCatching {
            val connectivityManager = ConnectivityManagerProvider
                .getConnectivityManager()
                ?: return@runCatching false

            val activeNetwork = connectivityManager
                .activeNetwork
                ?: return@runCatching false

            val networkCapabilities = connectivityManager
                .getNetworkCapabilities(activeNetwork)
                ?: return@runCatching false

            return@runCatching networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }.onFailure {
            it.printStackTrace()
        }.getOrDefault(false)

        // The snapshot is sent before the callback is registered, so it is always the first value
        // a collector sees.
        trySend(currentIsConnected)

        ConnectivityManagerProvider.getConnectivityManager()
            ?.registerDefaultNetworkCallback(callback)

        awaitClose {
            unregisterCallback(callback)
        }
    }

    private fun unregisterCallback(callback: NetworkStateCallback) {
        ConnectivityManagerProvider.getConnectivityManager()
            ?.unregisterNetworkCallback(callback)
    }
}
