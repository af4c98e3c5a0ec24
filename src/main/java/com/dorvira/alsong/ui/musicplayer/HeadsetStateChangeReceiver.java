/*
 * Registers itself for headset plug broadcasts as soon as it is built, and answers each one by
 * posting a HeadsetVolumeRefresh on the activity's volume seek bar, to run 200 ms later.
 */
package com.dorvira.alsong.ui.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HeadsetStateChangeReceiver extends BroadcastReceiver
{
    final MusicPlayerActivity activity;
    /**
     * The context it registered with; MusicPlayerActivity.onPause unregisters through this same
     * field.
     */
    Context context;

    public HeadsetStateChangeReceiver(final MusicPlayerActivity activity, final Context context) {
        super();
        this.activity = activity;
        this.context = context;
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        this.context.registerReceiver((BroadcastReceiver)this, intentFilter);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        this.activity.volumeSeekBar.postDelayed((Runnable)new HeadsetVolumeRefresh(this), 200L);
    }
}
