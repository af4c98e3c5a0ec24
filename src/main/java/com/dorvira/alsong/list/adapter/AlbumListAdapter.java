/*
 * Album rows for MusicListAdapter. The album is each row's title, so it also supplies the side
 * index's first letter; the subtitle is the artist, passed through ViewUtils.formatArtist.
 */
package com.dorvira.alsong.list.adapter;

import android.content.Context;

import com.dorvira.alsong.ui.listener.ItemActionListener;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

/** Albums of the library, one row each. */
public class AlbumListAdapter extends MusicListAdapter {
    public AlbumListAdapter(Context context, ArrayList elements, ItemActionListener listener) {
        super(context, elements, listener);
    }

    @Override
    protected String getTitle(MusicElement element) {
        return element.album;
    }

    @Override
    protected String getSubtitle(MusicElement element) {
        return unnamed.ViewUtils.formatArtist(element.artist);
    }
}
