/*
 * Plays the tapped row's song by its position through PlayerHolder, but only while the activity
 * has a bound player.
 */
package com.dorvira.alsong.menus;

import android.view.View;
import android.widget.AdapterView;

import unnamed.PlayerHolder;

/** A tapped row of the now-playing list plays that song. */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final ViewSongsInPlaylist activity;

    ItemClickListener(ViewSongsInPlaylist activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getPlayer() only checks that a player is bound, while the play call goes through
        // PlayerHolder using the row index as the song position.
        if (activity.getPlayer() != null) {
            PlayerHolder.getPlayer().playAt(position);
        }
    }
}
