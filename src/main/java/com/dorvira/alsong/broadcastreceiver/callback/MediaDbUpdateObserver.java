package com.dorvira.alsong.broadcastreceiver.callback;

/** Told by AlsongMediaDBUpdatedListener that the media database has been brought up to date. */
public interface MediaDbUpdateObserver {
    void onMediaDbUpdated();
}
