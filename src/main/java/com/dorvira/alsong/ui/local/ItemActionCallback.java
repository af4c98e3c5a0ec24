package com.dorvira.alsong.ui.local;

import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

/** A folder's options in the folder tab (the folder's path is its element's source). */
class ItemActionCallback extends GroupOptionsListener {
    ItemActionCallback(AbstractTabActivity activity, String title, int position, MusicElement element) {
        super(activity, title, position, element);
    }

    @Override
    void loadSongs(MusicLibrary library, ArrayList<MusicElement> result) {
        library.loadSongsInFolder(result, element.source);
    }
}
