package com.dorvira.alsong.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.ui.listener.ItemActionListener;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A library list of the local tabs and pickers (BaseListAdapter's rows), whose elements can be
 * dropped. Its side index: sections holds one {label, first position} an initial letter of the
 * rows' titles (sectionMap: label to position), rebuilt when the rows change; showIndex off
 * leaves it empty. A sectioned list (isSectioned) keeps its rows as RowItems: with showHeader, a
 * header row (type 1, showing its label) before each section's first row, the section's position.
 */
public abstract class MusicListAdapter extends BaseListAdapter {
    public boolean isSectioned = false;
    public boolean showIndex = true;
    public boolean showHeader = true;
    public final List rows = new ArrayList();
    public final List sections = new ArrayList();
    public final HashMap sectionMap = new HashMap();

    protected MusicListAdapter(Context context, ArrayList elements, ItemActionListener listener) {
        super(context, elements, listener);
    }

    public RowItem getRow(int position) {
        return (RowItem) rows.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return isSectioned ? getRow(position).getType() : RowItem.TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void notifyDataSetChanged() {
        sections.clear();
        sectionMap.clear();
        rows.clear();
        for (int i = 0; i < elements.size(); i++) {
            String title = getTitle((MusicElement) elements.get(i));
            String label = title == null || title.isEmpty() ? "#" : title.substring(0, 1).toUpperCase();
            if (showIndex && !sectionMap.containsKey(label)) {
                int position = isSectioned ? rows.size() : i;
                sectionMap.put(label, position);
                sections.add(new Object[] { label, position });
                if (isSectioned && showHeader) {
                    rows.add(new RowItem(RowItem.TYPE_SECTION, label));
                }
            }
            if (isSectioned) {
                rows.add(new MusicRowItem((MusicElement) elements.get(i)));
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return isSectioned && !released ? rows.size() : super.getCount();
    }

    /** A sectioned list's header row holds no element (null). */
    @Override
    public Object getItem(int position) {
        if (!isSectioned) {
            return super.getItem(position);
        }
        RowItem row = getRow(position);
        return row instanceof MusicRowItem ? ((MusicRowItem) row).element : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) != RowItem.TYPE_SECTION) {
            return super.getView(position, convertView, parent);
        }
        TextView header = convertView != null ? (TextView) convertView : new TextView(context);
        header.setText(getRow(position).label);
        header.setTextColor(ThemeManager.getInstance().getColor(11));
        return header;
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
