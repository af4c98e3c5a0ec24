package com.dorvira.alsong.ui.musicplayer;

import com.dorvira.alsong.service.ServiceBinder;
import com.dorvira.alsong.wrapper.MusicElement;

import unnamed.NowPlayingQueue;
import unnamed.PlayerHolder;
import unnamed.PlayerManager;

/**
 * One change of the player screen's song: begin shows the player's song (first playing the
 * "track_id" one of the list when given), changeTrack goes to the next or previous song, or back
 * to the start of this one. The player is called on the main thread.
 */
final class TrackChangeThread extends Thread {
    final MusicPlayerActivity activity;
    int trackId = -1;
    private boolean change;
    private boolean next;
    private boolean restart;

    TrackChangeThread(MusicPlayerActivity activity) {
        this.activity = activity;
    }

    void begin() {
        change = false;
        start();
    }

    void changeTrack(boolean next, boolean restart) {
        this.change = true;
        this.next = next;
        this.restart = restart;
        start();
    }

    @Override
    public void run() {
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ServiceBinder player = activity.getPlayer();
                if (player == null || activity.isDestroyed) {
                    return;
                }
                if (change) {
                    if (next) {
                        PlayerHolder.getPlayer().next();
                    } else if (restart) {
                        PlayerHolder.getPlayer().seek(0);
                    } else {
                        PlayerHolder.getPlayer().previous();
                    }
                    return;
                }
                NowPlayingQueue queue = PlayerManager.INSTANCE.currentQueue();
                if (trackId >= 0 && queue != null) {
                    int index = queue.indexOfSongId(String.valueOf(trackId));
                    // played once: the screen shown again keeps the song then playing
                    activity.getIntent().removeExtra("track_id");
                    if (index >= 0) {
                        PlayerHolder.getPlayer().playAt(index);
                        activity.playerConnection.refresh();
                    }
                }
                MusicElement song = player.service.getCurrentSong();
                activity.currentSong = song;
                MusicPlayerActivity.applySong(activity, song);
                MusicPlayerActivity.updateDuration(activity);
                MusicPlayerActivity.updateStreamingState(activity);
            }
        });
    }
}
