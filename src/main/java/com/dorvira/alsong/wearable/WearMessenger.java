package com.dorvira.alsong.wearable;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;

/**
 * ALSongWearService's link to the phone through the Wearable API: what is asked while the client
 * connects runs once it is connected; a failed connection (no Wear API) drops it until reset().
 */
class WearMessenger implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    final GoogleApiClient apiClient;
    private final ArrayList<Runnable> pending = new ArrayList<Runnable>();
    private boolean enabled = true;

    WearMessenger(Context context) {
        apiClient = new GoogleApiClient.Builder(context).addApi(Wearable.API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        apiClient.connect();
    }

    final boolean isEnabled() {
        return enabled;
    }

    final synchronized void runWhenConnected(Runnable task) {
        if (apiClient.isConnected()) {
            task.run();
            return;
        }
        if (!enabled) {
            return;
        }
        pending.add(task);
        if (!apiClient.isConnecting()) {
            apiClient.connect();
        }
    }

    /** Sends the message to every connected node (the phone). */
    final void sendMessage(final String path, final byte[] data) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                Wearable.NodeApi.getConnectedNodes(apiClient)
                        .setResultCallback(new SendMessageCallback(apiClient, path, data));
            }
        });
    }

    /** Deletes the data items stored under wear:<path>. */
    final void deletePath(String path) {
        final Uri uri = new Uri.Builder().scheme("wear").path(path).build();
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                Wearable.DataApi.deleteDataItems(apiClient, uri);
            }
        });
    }

    /** Forgets what waits and tries the connection again. */
    final synchronized void reset() {
        pending.clear();
        enabled = true;
        if (!apiClient.isConnected() && !apiClient.isConnecting()) {
            apiClient.connect();
        }
    }

    @Override
    public final synchronized void onConnected(Bundle connectionHint) {
        ArrayList<Runnable> tasks = new ArrayList<Runnable>(pending);
        pending.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
    }

    @Override
    public final synchronized void onConnectionFailed(ConnectionResult result) {
        enabled = false;
        pending.clear();
    }
}
