/*
 * Supplies list rows for a raw list of PlaylistElement items, showing each playlist's name and
 * song count in theme colors. Rows are inflated once and reused through convertView.
 */
package com.dorvira.alsong.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvira.alsong.R;
import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.wrapper.PlaylistElement;

import java.util.ArrayList;

/** The old playlist tab's rows: a playlist's name and its song count. */
public class PlaylistAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Read as PlaylistElement in getView, so any other element type fails there with a cast error.
     */
    private final ArrayList playlists;

    public PlaylistAdapter(Context context, ArrayList playlists) {
        this.context = context;
        this.playlists = playlists;
    }

    @Override
    public int getCount() {
        return playlists.size();
    }

    @Override
    public Object getItem(int position) {
        return playlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as-is. Every field it shows is set again below, so nothing from
        // its previous item remains.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.playlistitem_first, parent, false);
        // Items must be PlaylistElement, or the cast throws.
        PlaylistElement playlist = (PlaylistElement) playlists.get(position);
        ThemeManager tm = ThemeManager.getInstance();
        TextView name = (TextView) row.findViewById(R.id.playlist_item_name);
        name.setText(playlist.name);
        // Colors are read from ThemeManager slots 11 and 12 on every bind, so a recycled row picks
        // up the current theme.
        name.setTextColor(tm.getColor(11));
        TextView count = (TextView) row.findViewById(R.id.playlist_item_count);
        // The count is shown as a plain decimal number with no label.
        count.setText(String.valueOf(playlist.songCount));
        count.setTextColor(tm.getColor(12));
        return row;
    }
}
