/*
 * Supplies the shared group options with one album's songs, looked up by its album id.
 */
package com.dorvira.alsong.ui.local;

import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

/** An album's options in the album tab. */
class AlbumItemOptionsListener extends GroupOptionsListener {
    AlbumItemOptionsListener(AbstractTabActivity activity, Object listener, String title, int position,
            MusicElement element) {
        // The base class keeps the element, which later gives loadSongs the albumId.
        super(activity, title, position, element);
    }

    @Override
    void loadSongs(MusicLibrary library, ArrayList<MusicElement> result) {
        library.loadSongsOfAlbum(result, element.albumId);
    }
}
