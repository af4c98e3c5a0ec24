/*
 * The list is fetched from the bound player service in the background. On the main thread it is
 * copied into the activity's shared pli list, which is filled in place. The PlaylistOrderAdapter
 * is created on the first load and only refreshed on later loads, and then the list replaces the
 * loading view.
 */
package com.dorvira.alsong.menus;

import android.os.AsyncTask;
import android.view.View;

import com.dorvira.alsong.list.adapter.PlaylistOrderAdapter;
import com.dorvira.alsong.service.ServiceBinder;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

/** Reads the player's now-playing list (off the main thread) into the rows to reorder. */
class ChangeOrderLoadTask extends AsyncTask<Boolean, Void, ArrayList<MusicElement>> {
    final ChangeOrderInPlaylist activity;

    /**
     * The byte argument is not used.
     */
    ChangeOrderLoadTask(ChangeOrderInPlaylist activity, byte unused) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<MusicElement> doInBackground(Boolean... params) {
        ServiceBinder binder = activity.getPlayer();
        // Without a bound player the screen shows an empty list instead of failing.
        return binder == null ? new ArrayList<MusicElement>() : binder.service.getPlaylist();
    }

    @Override
    protected void onPostExecute(ArrayList<MusicElement> songs) {
        // pli is refilled in place under its own lock, so an adapter already holding it sees the
        // new rows without being rebuilt.
        synchronized (activity.pli) {
            activity.pli.clear();
            activity.pli.addAll(songs);
        }
        // The adapter is created only once, and later loads just notify it of the change.
        if (activity.adapter == null) {
            activity.adapter = new PlaylistOrderAdapter(activity, activity.pli);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        activity.loadingView.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
    }
}
