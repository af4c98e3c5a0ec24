package com.dorvira.alsong.menus;

import android.content.Context;

import com.dorvira.alsong.widget.adapter.PlaylistAdapter;
import com.dorvira.alsong.wrapper.PlaylistElement;

import java.util.ArrayList;

/** The playlists to choose from: the playlist tab's rows (name and song count), each with its playlist's id. */
class PlaylistSelectAdapter extends PlaylistAdapter {
    PlaylistSelectAdapter(Context context, SelectPlaylistForAdd activity, ArrayList playlists) {
        super(context, playlists);
    }

    @Override
    public long getItemId(int position) {
        return ((PlaylistElement) getItem(position)).playlistId;
    }
}
