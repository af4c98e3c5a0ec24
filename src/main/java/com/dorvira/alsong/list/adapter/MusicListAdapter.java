package com.dorvira.alsong.list.adapter;

import android.content.Context;

import com.dorvira.alsong.ui.listener.ItemActionListener;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

/** A library list of the local tabs and pickers (BaseListAdapter's rows), whose elements can be dropped. */
public abstract class MusicListAdapter extends BaseListAdapter {
    protected MusicListAdapter(Context context, ArrayList elements, ItemActionListener listener) {
        super(context, elements, listener);
    }

    public MusicElement getSongAt(int position) {
        return (MusicElement) elements.get(position);
    }

    public void removeElement(MusicElement element) {
        elements.remove(element);
        notifyDataSetChanged();
    }

    /** The list's screen is gone: it shows no rows any more. */
    public void release() {
        released = true;
        notifyDataSetChanged();
    }
}
