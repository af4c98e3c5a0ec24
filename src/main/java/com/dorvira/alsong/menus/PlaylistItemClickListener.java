package com.dorvira.alsong.menus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dorvira.alsong.R;
import com.dorvira.alsong.wrapper.PlaylistElement;

/**
 * A tap on a playlist: in pick-only mode the playlist goes back to the caller
 * ("selected_playlist"); otherwise the songs are added to it and the screen closes.
 */
class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    final SelectPlaylistForAdd activity;

    PlaylistItemClickListener(SelectPlaylistForAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        select(activity, (PlaylistElement) activity.playlists.get(position));
    }

    static void select(SelectPlaylistForAdd activity, PlaylistElement playlist) {
        activity.playlist = playlist;
        if (activity.justSelectPlaylist) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("selected_playlist", playlist));
        } else if (activity.songList != null && !activity.songList.isEmpty()) {
            activity.playlistManager.addSongs(playlist, activity.songList);
            Toast.makeText(activity, R.string.select_playlist_for_add_done, Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }
}
