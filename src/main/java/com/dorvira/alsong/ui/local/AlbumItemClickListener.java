/*
 * Turns a tap on an album row into a second-level screen pushed onto the tab's navigate group,
 * carrying the album's name, artist and id.
 */
package com.dorvira.alsong.ui.local;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorvira.alsong.wrapper.MusicElement;

/** An album tapped in the album tab opens its songs as the tab's second level. */
class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    private final AbstractTabActivity activity;

    AlbumItemClickListener(AbstractTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the activity's items directly, so they must match the adapter's
        // rows in order.
        MusicElement album = (MusicElement) activity.items.get(position);
        // The parent must be an AbstractNavigateGroup or the cast fails.
        Intent intent = new Intent(activity, TabAlbumSecondFlexibleSpaceActivity.class).setAction("album_action")
                .putExtra("value", album.album).putExtra("artist", album.artist).putExtra("albumart", album.albumId);
        ((AbstractNavigateGroup) activity.getParent()).pushActivity("album_second", intent);
    }
}
