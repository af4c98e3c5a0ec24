package com.dorvira.alsong.ui.local;

import android.view.View;
import android.widget.AdapterView;

import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

/**
 * The options of an artist, album or folder in a local tab (ViewUtils.createListAdapter's mode
 * 1): 0 plays its songs, 1 adds them to a playlist. The songs are read from the library when
 * chosen.
 */
abstract class GroupOptionsListener implements AdapterView.OnItemClickListener {
    final AbstractTabActivity activity;
    final String title;
    final int position;
    final MusicElement element;

    GroupOptionsListener(AbstractTabActivity activity, String title, int position, MusicElement element) {
        this.activity = activity;
        this.title = title;
        this.position = position;
        this.element = element;
    }

    /** The group's songs, from the library. */
    abstract void loadSongs(MusicLibrary library, ArrayList<MusicElement> result);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        ArrayList<MusicElement> songs = new ArrayList<MusicElement>();
        loadSongs(MusicLibrary.getInstance(activity.getApplicationContext()), songs);
        if (songs.isEmpty()) {
            return;
        }
        if (which == 0) {
            activity.playList(songs.get(0), songs);
        } else if (which == 1) {
            activity.addToPlaylist(songs);
        }
    }
}
