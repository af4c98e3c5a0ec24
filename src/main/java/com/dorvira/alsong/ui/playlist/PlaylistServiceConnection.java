package com.dorvira.alsong.ui.playlist;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorvira.alsong.data.PlaylistDataManager;

/**
 * A playlist's connection to the player service: once bound, the play records are there and the
 * playlist's songs load (later resumes load them again).
 */
final class PlaylistServiceConnection implements ServiceConnection {
    final Playlist_Local_SecondActivity activity;

    PlaylistServiceConnection(Playlist_Local_SecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Playlist_Local_SecondActivity.markServiceBound(activity);
        activity.dataManager = PlaylistDataManager.getInstance();
        activity.loadTask = new LoadPlaylistTask(activity);
        activity.loadTask.execute();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceBound = false;
    }
}
