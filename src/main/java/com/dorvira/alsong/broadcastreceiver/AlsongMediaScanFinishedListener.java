/*
 * Turns the app's scan-finished broadcast into a call on a MediaScanFinishedListener. The
 * constructor registers the receiver right away, every matching broadcast calls
 * onMediaScanFinished without reading the intent, and unregister stops delivery.
 */
package com.dorvira.alsong.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.core.content.ContextCompat;

import com.dorvira.alsong.broadcastreceiver.callback.MediaScanFinishedListener;

/**
 * Registered on creation for the app's scan-finished broadcast (sent by MediaScannerReceiver and
 * AlsongMediaScannerService); hands it to the listener until unregistered.
 */
public class AlsongMediaScanFinishedListener extends BroadcastReceiver {
    final MediaScanFinishedListener listener;

    public AlsongMediaScanFinishedListener(Context context, MediaScanFinishedListener listener) {
        this.listener = listener;
        // Delivery is limited to the app's own broadcasts by RECEIVER_NOT_EXPORTED. Registering in
        // the constructor means each instance must be unregistered exactly once on the same
        // context.
        ContextCompat.registerReceiver(context, this,
                new IntentFilter("com.dorvira.alsong.ALSONG_MEDIA_SCAN_FINISHED"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onMediaScanFinished();
    }
}
