/*
 * Acts on the one song the menu was opened for; choices other than 0, 1 and 2 do nothing.
 */
package com.dorvira.alsong.ui.playlist;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvira.alsong.database.MediaIndexer;
import com.dorvira.alsong.menus.SelectPlaylistForAdd;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

/**
 * A playlist song's menu (ViewUtils.createListAdapter modes 4 and 5): 0 plays the list from it,
 * 1 adds it to a playlist, 2 (a user playlist's) takes it out of this playlist.
 */
final class SongMenuClickListener implements MaterialDialog.ListCallback {
    final Playlist_Local_SecondActivity activity;
    final MusicElement item;

    SongMenuClickListener(Playlist_Local_SecondActivity activity, MusicElement item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        if (which == 0) {
            // The whole shown songList goes along with the chosen song.
            activity.playTrack(item, activity.songList);
        } else if (which == 1) {
            // The picker takes a list, so the single song is wrapped in one under the songList
            // extra.
            ArrayList<MusicElement> songs = new ArrayList<MusicElement>();
            songs.add(item);
            activity.startActivity(new Intent(activity, SelectPlaylistForAdd.class).putParcelableArrayListExtra("songList", songs));
        } else if (which == 2) {
            // The stored entry is removed by this playlist and the song's source, and the shown
            // row is then removed by the object itself.
            MediaIndexer.getInstance(activity).removeSong(activity.playlistElement, item.source);
            activity.songList.remove(item);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
