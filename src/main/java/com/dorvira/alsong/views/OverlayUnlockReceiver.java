/*
 * Wires a notification-triggered broadcast to overlay unlocking: the receiver registers itself
 * with the service for one action, and each matching broadcast unlocks the overlay.
 */
package com.dorvira.alsong.views;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class OverlayUnlockReceiver extends BroadcastReceiver {

    final OverlayView view;
    protected Service service;
    protected OverlayView overlay;

    public OverlayUnlockReceiver (OverlayView view_, Service service_, String action, OverlayView overlay_) {
        super();
        view = view_;
        service = service_;
        overlay = overlay_;
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        // Registration happens inside the constructor, so the receiver is already live when the
        // caller gets it.
        service.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not inspected, since only the registered action can arrive.
        overlay.unlock();
    }
    
}
