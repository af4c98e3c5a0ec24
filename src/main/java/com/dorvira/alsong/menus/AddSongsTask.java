/*
 * Execute takes three positional arguments: an Integer kind, the target PlaylistElement and an
 * ArrayList of picked MusicElements, cast in that order. The background step passes one shared
 * song list to MusicLibrary for every pick, then hands the whole list to MediaIndexer in a single
 * addSongs call. onPostExecute runs on the main thread. It resets the picker's adding state, and
 * only if the screen still exists does it show a toast and return RESULT_OK.
 */
package com.dorvira.alsong.menus;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dorvira.alsong.R;
import com.dorvira.alsong.database.MediaIndexer;
import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.wrapper.MusicElement;
import com.dorvira.alsong.wrapper.PlaylistElement;

import java.util.ArrayList;

/**
 * Adds the picked elements to the playlist (off the main thread): songs as they are; albums,
 * artists and folders (kinds 1, 2, 3) as their songs. Then the picker closes.
 */
class AddSongsTask extends AsyncTask<Object, Void, Void> {
    final SelectItemsForAdd activity;

    AddSongsTask(SelectItemsForAdd activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Object... params) {
        // Arguments in the wrong order or of the wrong type throw ClassCastException here, on the
        // background thread.
        int kind = (Integer) params[0];
        PlaylistElement playlist = (PlaylistElement) params[1];
        ArrayList picked = (ArrayList) params[2];
        MusicLibrary library = MusicLibrary.getInstance(activity);
        // Every load call below receives this same list, so all picks end up in one addSongs call.
        ArrayList<MusicElement> songs = new ArrayList<MusicElement>();
        for (Object item : picked) {
            MusicElement element = (MusicElement) item;
            switch (kind) {
            case 1:
                library.loadSongsOfAlbum(songs, element.albumId);
                break;
            case 2:
                library.loadSongsOfArtist(songs, element.artistId);
                break;
            case 3:
                library.loadSongsInFolder(songs, element.source);
                break;
            default:
                // Any kind other than 1, 2 or 3, including 0, adds the picked element itself as a
                // song.
                songs.add(element);
                break;
            }
        }
        // This also runs when nothing was picked, in which case addSongs receives an empty list.
        MediaIndexer.getInstance(activity).addSongs(playlist, songs);
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        // The adding state is cleared before the destroyed check, so it is reset even when the
        // screen is already gone.
        SelectItemsForAdd.clearAdding(activity);
        // A destroyed picker gets no toast, no result and no finish call.
        if (activity.destroyed) {
            return;
        }
        Toast.makeText(activity, R.string.add_playlist_comit, Toast.LENGTH_SHORT).show();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
