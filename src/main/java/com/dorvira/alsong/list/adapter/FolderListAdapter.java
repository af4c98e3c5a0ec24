/*
 * Folder rows for MusicListAdapter. The element's title heads each row and sets its index letter,
 * and its source field fills the subtitle.
 */
package com.dorvira.alsong.list.adapter;

import android.content.Context;

import com.dorvira.alsong.ui.listener.ItemActionListener;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

/** Folders (name and path) of the library, one row each. */
public class FolderListAdapter extends MusicListAdapter {
    public FolderListAdapter(Context context, ArrayList elements, ItemActionListener listener) {
        super(context, elements, listener);
    }

    @Override
    protected String getTitle(MusicElement element) {
        return element.title;
    }

    @Override
    protected String getSubtitle(MusicElement element) {
        return element.source;
    }
}
