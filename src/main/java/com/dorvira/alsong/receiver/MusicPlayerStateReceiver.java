/*
 * Abstract receiver that registers itself with the given context for five player-state actions on
 * construction; subclasses handle them in onReceive.
 */
package com.dorvira.alsong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public abstract class MusicPlayerStateReceiver extends BroadcastReceiver {


    public MusicPlayerStateReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("MusicPlayerStateReceiver.Prepare");
        filter.addAction("MusicPlayerStateReceiver.Prepare_fail");
        filter.addAction("MusicPlayerStateReceiver.streamingBufferUpdate");
        filter.addAction("MusicPlayerStateReceiver.ALSONG_SONG_LOADING");
        filter.addAction("MusicPlayerStateReceiver.MUSIC_LOAD_COMPLETE");

        context.registerReceiver(this, filter);
    }

    /**
     * The context is not stored, so callers must pass the same one used at construction; a null
     * context skips unregistration.
     */
    public final void unregister(Context context) {
        if (context != null) {
            context.unregisterReceiver(this);
        }
    }

}
