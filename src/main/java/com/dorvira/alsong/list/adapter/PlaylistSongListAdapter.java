/*
 * A playlist's song rows on BaseListAdapter, which inflates and themes them. The title is the
 * first line and the formatted artist the second.
 */
package com.dorvira.alsong.list.adapter;

import android.content.Context;

import com.dorvira.alsong.ui.listener.ItemActionListener;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

import unnamed.ViewUtils;

/** A playlist's song rows: title and artist. */
public class PlaylistSongListAdapter extends BaseListAdapter {

    public PlaylistSongListAdapter(Context context, ArrayList songs, ItemActionListener listener) {
        super(context, songs, listener);
    }

    /**
     * Reads the element list by position without checking released, so it still returns songs
     * after getCount has dropped to zero.
     */
    public MusicElement getMusicElement(int position) {
        return (MusicElement) elements.get(position);
    }

    @Override
    protected String getTitle(MusicElement element) {
        return element.title;
    }

    @Override
    protected String getSubtitle(MusicElement element) {
        return ViewUtils.formatArtist(element.artist);
    }
}
