/*
 * Receives album-art results for ViewSongsInPlaylist and applies only the one that matches the
 * activity's current thumbnailRequest.
 */
package com.dorvira.alsong.menus;

import android.graphics.Bitmap;

import com.dorvira.alsong.albumart.AlbumArtRequest;
import com.dorvira.alsong.theme.ThemeManager;

/** The now-playing list's player bar art, when loaded; without art the theme's placeholder shows. */
class AlbumArtCallback implements AlbumArtRequest.Callback {
    final ViewSongsInPlaylist activity;
    final ThemeManager theme;

    AlbumArtCallback(ViewSongsInPlaylist activity, ThemeManager theme) {
        this.activity = activity;
        this.theme = theme;
    }

    @Override
    public void onAlbumArtLoaded(AlbumArtRequest request, Bitmap bitmap) {
        // A reply to an older, replaced request is dropped, so a slow earlier load cannot
        // overwrite newer art.
        if (request != activity.thumbnailRequest) {
            return;
        }
        // Clearing the request makes any later callback for it fail the check above.
        activity.thumbnailRequest = null;
        if (bitmap != null) {
            activity.albumArt.setImageBitmap(bitmap);
        } else {
            // A null bitmap shows theme drawable 73 instead.
            activity.albumArt.setImageDrawable(theme.getDrawable(73));
        }
    }
}
