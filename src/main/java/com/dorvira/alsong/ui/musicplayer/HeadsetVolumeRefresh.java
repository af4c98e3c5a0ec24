package com.dorvira.alsong.ui.musicplayer;

/** After a headset plug change the volume bar reads the stream's volume again. */
final class HeadsetVolumeRefresh implements Runnable {
    final HeadsetStateChangeReceiver receiver;

    HeadsetVolumeRefresh(HeadsetStateChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.activity.refreshVolume();
    }
}
