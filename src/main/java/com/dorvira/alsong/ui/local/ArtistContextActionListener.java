/*
 * Supplies the shared group options with one artist's songs, looked up by the element's artist id.
 */
package com.dorvira.alsong.ui.local;

import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

/** An artist's options in the artist tab. */
class ArtistContextActionListener extends GroupOptionsListener {
    ArtistContextActionListener(AbstractTabActivity activity, String title, int position, MusicElement element) {
        super(activity, title, position, element);
    }

    @Override
    void loadSongs(MusicLibrary library, ArrayList<MusicElement> result) {
        // Songs are matched by artistId, not by the artist's name.
        library.loadSongsOfArtist(result, element.artistId);
    }
}
