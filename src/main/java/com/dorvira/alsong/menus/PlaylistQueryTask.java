package com.dorvira.alsong.menus;

import android.view.View;

import com.dorvira.alsong.wrapper.PlaylistElement;

import java.util.ArrayList;

/**
 * Reads the stored playlists on the indexer's thread and shows them: the list replaces the
 * loading view (the empty message when there are none), then a load put off by a resume runs.
 */
class PlaylistQueryTask implements Runnable {
    final SelectPlaylistForAdd activity;

    PlaylistQueryTask(SelectPlaylistForAdd activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final ArrayList<PlaylistElement> result = new ArrayList<PlaylistElement>();
        activity.playlistManager.loadPlaylists(result);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.adapter == null) {
                    return;
                }
                activity.playlists.clear();
                activity.playlists.addAll(result);
                activity.adapter.notifyDataSetChanged();
                activity.loadingView.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);
                activity.emptyMessageTask.run();
                activity.resumed = false;
                SelectPlaylistForAdd.loadPendingPlaylists(activity);
            }
        });
    }
}
