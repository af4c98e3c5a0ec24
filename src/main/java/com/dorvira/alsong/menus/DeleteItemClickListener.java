package com.dorvira.alsong.menus;

import android.view.View;
import android.widget.AdapterView;

/** A tapped row (checked or unchecked by the list): the count and the select-all check follow. */
class DeleteItemClickListener implements AdapterView.OnItemClickListener {
    final DeleteSongInPlaylist activity;

    DeleteItemClickListener(DeleteSongInPlaylist activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int count = activity.listView.getCount();
        DeleteSongInPlaylist.setAllChecked(activity,
                count > 0 && activity.listView.getCheckedItemIds().length == count);
    }
}
