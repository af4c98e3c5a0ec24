/*
 * Builds the rows in the background, then on the main thread swaps them into elementList and shows
 * the list.
 */
package com.dorvira.alsong.ui.playlist;

import android.os.AsyncTask;
import android.view.View;

import com.dorvira.alsong.database.MediaIndexer;
import com.dorvira.alsong.widget.adapter.PlaylistAdapter;

import java.util.ArrayList;

/**
 * Reads the playlist tab's rows off the main thread: the three automatic playlists with their
 * counts, then the stored playlists; the list then replaces the loading view.
 */
final class LoadPlaylistsTask extends AsyncTask<Void, Void, ArrayList> {
    final Playlist_Local_FirstActivity activity;

    LoadPlaylistsTask(Playlist_Local_FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        ArrayList list = new ArrayList();
        // Play history is reloaded before the automatic rows are added, and those rows go into the
        // list ahead of the stored playlists.
        activity.playHistory.reload();
        Playlist_Local_FirstActivity.addAutoPlaylists(activity, list);
        MediaIndexer.getInstance(activity).loadPlaylists(list);
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList list) {
        // elementList is refilled in place; the adapter is built from it on the first load and
        // only notified on later ones.
        activity.elementList.clear();
        activity.elementList.addAll(list);
        if (activity.adapter == null) {
            activity.adapter = new PlaylistAdapter(activity, activity.elementList);
            activity.tabListView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        activity.loadingView.setVisibility(View.GONE);
        activity.tabListView.setVisibility(View.VISIBLE);
        // The tab list is always shown; the empty view appears only when no row at all came back.
        activity.emptyContainer.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
