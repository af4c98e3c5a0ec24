/*
 * Forwards each received intent, with its action and extras intact, to AlsongService by
 * retargeting it at that class and starting the service.
 */
package com.dorvira.alsong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvira.alsong.service.AlsongService;

public class RemoteControlReceiver extends BroadcastReceiver {
    public RemoteControlReceiver() {
    }

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        intent.setClass(context, AlsongService.class);
        context.startService(intent);
    }
}
