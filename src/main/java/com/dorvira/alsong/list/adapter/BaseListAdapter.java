package com.dorvira.alsong.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvira.alsong.R;
import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.ui.listener.ItemActionListener;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

/**
 * The older screens' library lists: one checkable row an element (a song, album, artist or
 * folder), its two lines given by the list kind. Ids are positions (stable while the list stays),
 * so a multiple-choice list's checked ids count its checked rows. listener: told of a row's
 * option button (null: none); menuEnabled off hides it.
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected final Context context;
    public final ArrayList elements;
    protected final ItemActionListener listener;
    public boolean menuEnabled = true;
    public boolean multiSelect = true;
    public boolean released = false;

    protected BaseListAdapter(Context context, ArrayList elements, ItemActionListener listener) {
        this.context = context;
        this.elements = elements;
        this.listener = listener;
    }

    /** The row's first line. */
    protected abstract String getTitle(MusicElement element);

    /** The row's second line. */
    protected abstract String getSubtitle(MusicElement element);

    @Override
    public int getCount() {
        return released ? 0 : elements.size();
    }

    @Override
    public Object getItem(int position) {
        return elements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.song_check_item, parent, false);
        MusicElement element = (MusicElement) getItem(position);
        ThemeManager tm = ThemeManager.getInstance();
        TextView title = (TextView) row.findViewById(R.id.song_item_title);
        title.setText(getTitle(element));
        title.setTextColor(tm.getColor(11));
        TextView subtitle = (TextView) row.findViewById(R.id.song_item_artist);
        subtitle.setText(getSubtitle(element));
        subtitle.setTextColor(tm.getColor(12));
        return row;
    }
}
