package com.dorvira.alsong.broadcastreceiver;

import android.content.Context;

import com.dorvira.alsong.broadcastreceiver.callback.SongChangeCallback;
import com.dorvira.alsong.service.ServiceBinder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import unnamed.MediaPlayerEvent;
import unnamed.RxBus;

/**
 * Follows the player's events (the app's RxBus) for an older screen from its creation until
 * unregister: a song change reaches the callback as a MusicElement, play and pause as the play
 * state.
 */
public class AlsongSongChangedListener {
    final SongChangeCallback callback;
    private final Disposable events;

    public AlsongSongChangedListener(Context context, SongChangeCallback callback) {
        this.callback = callback;
        RxBus bus = RxBus.getInstance();
        events = bus == null ? null : bus.playerEvents().observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            if (event instanceof MediaPlayerEvent.SongChanged) {
                callback.onSongChanged(ServiceBinder.toElement(((MediaPlayerEvent.SongChanged) event).getSong()));
            } else if (event == MediaPlayerEvent.Playing.INSTANCE) {
                callback.onStateChanged(true);
            } else if (event == MediaPlayerEvent.Paused.INSTANCE || event == MediaPlayerEvent.Stopped.INSTANCE) {
                callback.onStateChanged(false);
            }
        });
    }

    public void unregister(Context context) {
        if (events != null) {
            events.dispose();
        }
    }
}
