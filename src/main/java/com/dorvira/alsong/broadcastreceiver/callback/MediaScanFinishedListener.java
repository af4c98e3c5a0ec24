package com.dorvira.alsong.broadcastreceiver.callback;

/** Told by AlsongMediaScanFinishedListener that a media scan has finished. */
public interface MediaScanFinishedListener {
    void onMediaScanFinished();
}
