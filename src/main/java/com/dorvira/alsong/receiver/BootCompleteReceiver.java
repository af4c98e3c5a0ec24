/*
 * Starts AlsongService on any broadcast it receives; the action is never checked, so every
 * broadcast this receiver is registered for launches the service.
 */
package com.dorvira.alsong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvira.alsong.service.AlsongService;

public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, AlsongService.class));
    }
}
