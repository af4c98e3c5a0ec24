package com.dorvira.alsong.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvira.alsong.R;

import java.util.ArrayList;

/**
 * The rows of the playlist editor: the reorder screen's rows (title, artist, drag handle) that
 * also show checked. Its ids are the songs' track ids (stable), so the list's checked item ids
 * are the checked songs.
 */
public class PlaylistEditAdapter extends PlaylistOrderAdapter {

    public PlaylistEditAdapter(Context context, ArrayList songs) {
        super(context, songs);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.setBackgroundResource(R.drawable.old_check_row);
        return row;
    }
}
