/*
 * Songs of one artist for MusicListAdapter. The title heads each row and sets its index letter,
 * and the album is shown beneath it.
 */
package com.dorvira.alsong.list.adapter;

import android.content.Context;

import com.dorvira.alsong.ui.listener.ItemActionListener;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

/** Songs of one artist, one row each: title and album. */
public class ArtistSongListAdapter extends MusicListAdapter {
    public ArtistSongListAdapter(Context context, ArrayList elements, ItemActionListener listener) {
        super(context, elements, listener);
    }

    @Override
    protected String getTitle(MusicElement element) {
        return element.title;
    }

    @Override
    protected String getSubtitle(MusicElement element) {
        // A null album becomes an empty string before it reaches the subtitle.
        return element.album == null ? "" : element.album;
    }
}
