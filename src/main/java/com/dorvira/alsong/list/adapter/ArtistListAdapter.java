/*
 * Artist rows for MusicListAdapter. The formatted artist is the title, so the side index groups
 * rows by its first letter, and the subtitle is always empty.
 */
package com.dorvira.alsong.list.adapter;

import android.content.Context;

import com.dorvira.alsong.ui.listener.ItemActionListener;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

/** Artists of the library, one row each. */
public class ArtistListAdapter extends MusicListAdapter {
    public ArtistListAdapter(Context context, ArrayList elements, ItemActionListener listener) {
        super(context, elements, listener);
    }

    /**
     * Builds the list with a null ItemActionListener, so no listener is passed for the rows'
     * option buttons.
     */
    public ArtistListAdapter(Context context, ArrayList elements) {
        this(context, elements, null);
    }

    @Override
    protected String getTitle(MusicElement element) {
        return unnamed.ViewUtils.formatArtist(element.artist);
    }

    @Override
    protected String getSubtitle(MusicElement element) {
        return "";
    }
}
