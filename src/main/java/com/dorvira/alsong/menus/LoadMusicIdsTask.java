/*
 * Execute takes two positional arguments: an Integer kind and an int[] of song ids, which may be
 * null. The background step fills a new list through MusicLibrary. On the main thread that list
 * replaces the contents of the picker adapter's elements and the adapter is notified.
 */
package com.dorvira.alsong.menus;

import android.os.AsyncTask;

import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

/**
 * Loads the picker's list (off the main thread) by its kind: 1 albums, 2 artists, 3 folders,
 * else songs (those of the given ids, or all).
 */
class LoadMusicIdsTask extends AsyncTask<Object, Void, ArrayList<MusicElement>> {
    final SelectItemsForAdd activity;

    LoadMusicIdsTask(SelectItemsForAdd activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<MusicElement> doInBackground(Object... params) {
        int kind = (Integer) params[0];
        // The ids are read only for the song kind. A null array loads the whole library, but an
        // empty array is not null and goes to loadSongs.
        int[] ids = (int[]) params[1];
        MusicLibrary library = MusicLibrary.getInstance(activity);
        ArrayList<MusicElement> result = new ArrayList<MusicElement>();
        switch (kind) {
        case 1:
            library.loadAlbums(result);
            break;
        case 2:
            library.loadArtists(result);
            break;
        case 3:
            library.loadFolders(result);
            break;
        default:
            if (ids == null) {
                library.loadAllSongs(result);
            } else {
                library.loadSongs(result, ids);
            }
            break;
        }
        return result;
    }

    @Override
    protected void onPostExecute(ArrayList<MusicElement> result) {
        // If the picker was destroyed during the load, the result is dropped and its adapter is
        // left untouched.
        if (activity.destroyed) {
            return;
        }
        // Clearing first makes a repeated load replace the rows instead of duplicating them.
        activity.adapter.elements.clear();
        activity.adapter.elements.addAll(result);
        activity.adapter.notifyDataSetChanged();
    }
}
