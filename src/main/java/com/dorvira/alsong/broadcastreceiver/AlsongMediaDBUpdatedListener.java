/*
 * Turns the app's media-database-updated broadcast into a call on a MediaDbUpdateObserver. The
 * constructor registers the receiver at once, each matching broadcast calls onMediaDbUpdated with
 * the intent left unread, and unregister ends delivery.
 */
package com.dorvira.alsong.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.core.content.ContextCompat;

import com.dorvira.alsong.broadcastreceiver.callback.MediaDbUpdateObserver;

/**
 * Registered on creation for the app's media-database-updated broadcast (sent by
 * MediaScannerReceiver); hands it to the observer until unregistered.
 */
public class AlsongMediaDBUpdatedListener extends BroadcastReceiver {
    final MediaDbUpdateObserver observer;

    public AlsongMediaDBUpdatedListener(Context context, MediaDbUpdateObserver observer) {
        this.observer = observer;
        // RECEIVER_NOT_EXPORTED lets only broadcasts from inside the app through. Because
        // registration happens here, each instance needs exactly one unregister on the same
        // context, or Android throws.
        ContextCompat.registerReceiver(context, this,
                new IntentFilter("com.dorvira.alsong.ALSONG_MEDIA_DB_UPDATED_TO_RECENT_VERSION"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        observer.onMediaDbUpdated();
    }
}
