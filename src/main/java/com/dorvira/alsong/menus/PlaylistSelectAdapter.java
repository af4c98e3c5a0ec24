package com.dorvira.alsong.menus;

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

/** The playlists to choose from: one row each, its name and its song count. */
class PlaylistSelectAdapter extends BaseAdapter {
    final Context context;
    final SelectPlaylistForAdd activity;
    final ArrayList playlists;

    PlaylistSelectAdapter(Context context, SelectPlaylistForAdd activity, ArrayList playlists) {
        this.context = context;
        this.activity = activity;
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
        return ((PlaylistElement) playlists.get(position)).playlistId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.playlistitem_first, parent, false);
        PlaylistElement playlist = (PlaylistElement) playlists.get(position);
        ThemeManager tm = ThemeManager.getInstance();
        TextView name = (TextView) row.findViewById(R.id.playlist_item_name);
        name.setText(playlist.name);
        name.setTextColor(tm.getColor(11));
        TextView count = (TextView) row.findViewById(R.id.playlist_item_count);
        count.setText(String.valueOf(playlist.songCount));
        count.setTextColor(tm.getColor(12));
        return row;
    }
}
