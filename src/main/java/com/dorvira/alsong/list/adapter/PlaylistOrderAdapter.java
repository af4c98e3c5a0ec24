/*
 * Feeds rows to the reorder list from the songs list it is given. getCount and getItem read that
 * list directly, so any change to it appears once the list is notified. Each row inflates
 * playlist_order_item and takes its title and artist colours from ThemeManager.
 */
package com.dorvira.alsong.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvira.alsong.R;
import com.dorvira.alsong.theme.ThemeManager;
import com.dorvira.alsong.wrapper.MusicElement;

import unnamed.ViewUtils;

import java.util.ArrayList;

/** The rows of the reorder screen: title and artist, dragged by their handle (dragZone). */
public class PlaylistOrderAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList songs;

    public PlaylistOrderAdapter(Context context, ArrayList songs) {
        this.context = context;
        this.songs = songs;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the songs' track id numbers rather than positions, so an id follows its song
        // when rows move. Two entries for the same track would share an id.
        return ((MusicElement) songs.get(position)).trackIdNumber;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its layout; only its texts and colours are reset below.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.playlist_order_item, parent, false);
        MusicElement song = (MusicElement) songs.get(position);
        ThemeManager tm = ThemeManager.getInstance();
        TextView title = (TextView) row.findViewById(R.id.song_item_title);
        title.setText(song.title);
        title.setTextColor(tm.getColor(11));
        TextView artist = (TextView) row.findViewById(R.id.song_item_artist);
        artist.setText(ViewUtils.formatArtist(song.artist));
        artist.setTextColor(tm.getColor(12));
        return row;
    }
}
