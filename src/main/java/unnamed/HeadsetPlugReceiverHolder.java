/*
 * Pauses playback when a Bluetooth audio link drops, if the "plugOffPause" preference allows it
 * and no wired headset is plugged in. Between register and unregister, a receiver listens for
 * adapter, ACL and headset-profile broadcasts. Profile broadcasts update headsetConnected, which
 * adapter broadcasts later read.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

public final class HeadsetPlugReceiverHolder {
    public final Context context;
    /**
     * Written only by profile broadcasts through setHeadsetConnected; it starts false.
     */
    public boolean headsetConnected;
    public final BroadcastReceiver receiver;

    public HeadsetPlugReceiverHolder(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean shouldPause;
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                // Defaults to true when the preference has never been set.
                boolean pauseOnUnplug = Prefs.getBooleanPref(context, "plugOffPause", true);
                int state = 0;
                if (Intrinsics.areEqual(intent.getAction(), "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")) {
                    // Defaults to 10 when the extra is missing; 10 neither changes
                    // headsetConnected nor triggers a pause.
                    int profileState = intent.getIntExtra("android.bluetooth.profile.extra.STATE", 10);
                    // A pause is wanted for profile state 0 or 3. State 0 also clears
                    // headsetConnected, state 2 sets it, and other states leave it as it is.
                    shouldPause = pauseOnUnplug && (profileState == 0 || profileState == 3);
                    if (profileState != 0) {
                        if (profileState == 2) {
                            HeadsetPlugReceiverHolder.setHeadsetConnected(HeadsetPlugReceiverHolder.this, true);
                        }
                    } else {
                        HeadsetPlugReceiverHolder.setHeadsetConnected(HeadsetPlugReceiverHolder.this, false);
                    }
                } else if (Intrinsics.areEqual(intent.getAction(), "android.bluetooth.adapter.action.STATE_CHANGED")) {
                    int adapterState = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE);
                    // Adapter state 10 causes a pause only if the last profile broadcast left
                    // headsetConnected true.
                    shouldPause = (pauseOnUnplug && HeadsetPlugReceiverHolder.isHeadsetConnected(HeadsetPlugReceiverHolder.this) && adapterState == 10) ? true : false;
                } else {
                    // Any other action pauses only for ACL_DISCONNECTED; ACL_CONNECTED is
                    // registered but never causes a pause.
                    shouldPause = (pauseOnUnplug && Intrinsics.areEqual(intent.getAction(), "android.bluetooth.device.action.ACL_DISCONNECTED")) ? true : false;
                }
                if (shouldPause) {
                    // Pause only when no wired headset is still plugged in
                    Intent headsetPlugIntent = ContextCompat.registerReceiver(context, (BroadcastReceiver) null, new IntentFilter("android.intent.action.HEADSET_PLUG"), 4);
                    // Only a "state" extra of 1 blocks the pause; a missing intent or extra leaves
                    // state at 0, so playback is paused.
                    if (headsetPlugIntent != null && headsetPlugIntent.getIntExtra("state", 0) == 1) {
                        state = 1;
                    }
                    if (state == 0) {
                        MainPlaybackController.pausePlayback();
                    }
                }
            }
        };
    }

    public static final boolean isHeadsetConnected(HeadsetPlugReceiverHolder holder) {
        return holder.headsetConnected;
    }

    public static final void setHeadsetConnected(HeadsetPlugReceiverHolder holder, boolean connected) {
        holder.headsetConnected = connected;
    }

    /**
     * Synchronized with unregister so the two calls do not interleave on this holder.
     */
    public final synchronized void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        ContextCompat.registerReceiver(this.context, this.receiver, intentFilter, 4);
    }

    public final synchronized void unregister() {
        // Must follow a register call, since unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        this.context.unregisterReceiver(this.receiver);
    }
}
