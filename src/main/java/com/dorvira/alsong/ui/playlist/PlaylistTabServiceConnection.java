package com.dorvira.alsong.ui.playlist;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorvira.alsong.AlsongAndroid;
import com.dorvira.alsong.data.PlaylistDataManager;

/**
 * The playlist tab's connection to the player service: once bound, the play records are there and
 * the playlists load (as onResume loads them afterwards).
 */
final class PlaylistTabServiceConnection implements ServiceConnection {
    final Playlist_Local_FirstActivity activity;

    PlaylistTabServiceConnection(Playlist_Local_FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Playlist_Local_FirstActivity.setServiceBound(activity);
        activity.playHistory = PlaylistDataManager.getInstance();
        activity.loadTask = new LoadPlaylistsTask(activity);
        activity.loadTask.executeOnExecutor(((AlsongAndroid) activity.getApplicationContext()).getExecutor());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceBound = false;
    }
}
