/*
 * The list is fetched from the bound player service in the background. On the main thread a fresh
 * SongListAdapter is built on every load, the select-all state is reset to unchecked, and the list
 * replaces the loading view.
 */
package com.dorvira.alsong.menus;

import android.os.AsyncTask;
import android.view.View;

import com.dorvira.alsong.list.adapter.SongListAdapter;
import com.dorvira.alsong.service.ServiceBinder;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

/** Reads the player's now-playing list (off the main thread) into the checkable rows. */
class DeleteLoadTask extends AsyncTask<Boolean, Void, ArrayList<MusicElement>> {
    final DeleteSongInPlaylist activity;

    DeleteLoadTask(DeleteSongInPlaylist activity, byte unused) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<MusicElement> doInBackground(Boolean... params) {
        ServiceBinder binder = activity.getPlayer();
        return binder == null ? new ArrayList<MusicElement>() : binder.service.getPlaylist();
    }

    @Override
    protected void onPostExecute(ArrayList<MusicElement> songs) {
        // The old adapter is marked destroyed before it is replaced; unlike the reorder screen,
        // this one is never reused.
        if (activity.adapter != null) {
            activity.adapter.destroyed = true;
        }
        activity.adapter = new SongListAdapter(activity, songs);
        activity.listView.setAdapter(activity.adapter);
        // The listener is attached after the new adapter is set, so row taps update the select-all
        // state.
        activity.listView.setOnItemClickListener(activity.itemClickListener);
        // A new adapter starts with no rows checked, so the select-all flag is reset to match.
        DeleteSongInPlaylist.setAllChecked(activity, false);
        activity.loadingView.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
    }
}
