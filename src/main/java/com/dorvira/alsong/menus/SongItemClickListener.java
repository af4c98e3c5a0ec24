package com.dorvira.alsong.menus;

import android.view.View;
import android.widget.AdapterView;

/** A tapped song (checked or unchecked by the list): the count and the select-all check follow. */
class SongItemClickListener implements AdapterView.OnItemClickListener {
    final SelectSongForAdd activity;

    SongItemClickListener(SelectSongForAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int checked = activity.listView.getCheckedItemCount();
        SelectSongForAdd.setAllSelected(activity, checked > 0 && checked == activity.listView.getCount());
        activity.updateCountText(checked);
    }
}
