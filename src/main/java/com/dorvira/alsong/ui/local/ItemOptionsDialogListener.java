/*
 * Maps the position chosen in a song's option dialog to an action on the tab. The song and its row
 * position are captured when the dialog is built, and the tab does the playing, adding or asking.
 */
package com.dorvira.alsong.ui.local;

import android.view.View;
import android.widget.AdapterView;

import com.dorvira.alsong.R;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

/**
 * A song's options in a local tab (ViewUtils.createListAdapter's mode 0): 0 plays the tab's songs
 * from it, 1 adds it to a playlist, 2 asks before deleting it.
 */
class ItemOptionsDialogListener implements AdapterView.OnItemClickListener {
    private final AbstractTabActivity activity;
    private final String title;
    private final int position;
    private final MusicElement element;

    ItemOptionsDialogListener(AbstractTabActivity activity, String title, int position, MusicElement element) {
        this.activity = activity;
        this.title = title;
        this.position = position;
        this.element = element;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        // A one-song list is built for every choice, though only options 1 and 2 use it. Option 2
        // hands it, with the row position, on to showConfirmDialog.
        ArrayList list = new ArrayList();
        list.add(element);
        switch (which) {
        case 0:
            // Option 0 plays the whole tab list starting at this song, not just the one-song list.
            activity.playList(element, activity.items);
            break;
        case 1:
            activity.addToPlaylist(list);
            break;
        case 2:
            activity.showConfirmDialog(title, activity.getString(R.string.msg_delete_music_in_local_tab_selected),
                    position, list);
            break;
        default:
            break;
        }
    }
}
