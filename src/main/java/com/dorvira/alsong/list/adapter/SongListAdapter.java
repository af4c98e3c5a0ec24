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

/**
 * Checkable song rows (title, artist) for a list in multiple-choice mode. Its ids are the songs'
 * track ids (stable), so the list's checked item ids are the checked songs. A destroyed adapter
 * (its screen gone) shows no rows. The playing song's row (setCurrentSong) shows in the accent colour.
 */
public class SongListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList songs;
    public boolean destroyed = false;
    private MusicElement currentSong;

    public SongListAdapter(Context context, ArrayList songs) {
        this.context = context;
        this.songs = songs;
    }

    public void setCurrentSong(MusicElement song) {
        currentSong = song;
    }

    @Override
    public int getCount() {
        return destroyed ? 0 : songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ((MusicElement) songs.get(position)).trackIdNumber;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.song_check_item, parent, false);
        MusicElement song = (MusicElement) songs.get(position);
        ThemeManager tm = ThemeManager.getInstance();
        TextView title = (TextView) row.findViewById(R.id.song_item_title);
        title.setText(song.title);
        boolean playing = currentSong != null && currentSong.trackIdText != null
                && currentSong.trackIdText.equals(song.trackIdText);
        title.setTextColor(playing ? context.getResources().getColor(R.color.old_theme_accent) : tm.getColor(11));
        TextView artist = (TextView) row.findViewById(R.id.song_item_artist);
        artist.setText(ViewUtils.formatArtist(song.artist));
        artist.setTextColor(tm.getColor(12));
        return row;
    }
}
