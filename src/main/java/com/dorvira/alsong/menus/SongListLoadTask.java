/*
 * Reads the now-playing list from the bound player service on a worker thread, then copies it into
 * the screen's shared song list on the main thread. Only the first run creates the adapter and
 * wires the item clicks; later runs refresh the data and the marked current song.
 */
package com.dorvira.alsong.menus;

import android.os.AsyncTask;
import android.view.View;

import com.dorvira.alsong.list.adapter.SongListAdapter;
import com.dorvira.alsong.service.ServiceBinder;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

/** Reads the player's now-playing list (off the main thread) into the screen's rows. */
class SongListLoadTask extends AsyncTask<Boolean, Void, ArrayList<MusicElement>> {
    final ViewSongsInPlaylist activity;

    SongListLoadTask(ViewSongsInPlaylist activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<MusicElement> doInBackground(Boolean... params) {
        ServiceBinder binder = activity.getPlayer();
        // With no binder the result is an empty list, not null, so addAll in onPostExecute needs
        // no check.
        return binder == null ? new ArrayList<MusicElement>() : binder.service.getPlaylist();
    }

    @Override
    protected void onPostExecute(ArrayList<MusicElement> result) {
        // Clear and addAll run under the list's lock, so a reader that takes the same lock never
        // sees the list half-filled.
        synchronized (activity.songs) {
            activity.songs.clear();
            activity.songs.addAll(result);
        }
        if (activity.adapter == null) {
            activity.adapter = new SongListAdapter(activity, activity.songs);
            activity.songList.setAdapter(activity.adapter);
            activity.songList.setOnItemClickListener(activity.itemClickListener);
        }
        ServiceBinder binder = activity.getPlayer();
        activity.adapter.setCurrentSong(binder == null ? null : binder.service.getCurrentSong());
        activity.adapter.notifyDataSetChanged();
        // The loading view is hidden and the list shown only after the data and current song are
        // in place.
        activity.loadingView.setVisibility(View.GONE);
        activity.songList.setVisibility(View.VISIBLE);
    }
}
