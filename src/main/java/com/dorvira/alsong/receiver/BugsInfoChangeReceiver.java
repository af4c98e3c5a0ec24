/*
 * Abstract receiver that registers itself for the login and logout actions as soon as it is
 * constructed. Subclasses handle both in onReceive and call unregister, which reuses the stored
 * context, when they are done.
 */
package com.dorvira.alsong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public abstract class BugsInfoChangeReceiver extends BroadcastReceiver {

    Context context;

    public BugsInfoChangeReceiver(Context context) {
        this.context = context;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dorvira.alsong.receiver.BugsInfoChangeReceiver.login");
        intentFilter.addAction("com.dorvira.alsong.receiver.BugsInfoChangeReceiver.logout");
        this.context.registerReceiver(this, intentFilter);
    }

    public final void unregister() {
        context.unregisterReceiver(this);
    }
}
