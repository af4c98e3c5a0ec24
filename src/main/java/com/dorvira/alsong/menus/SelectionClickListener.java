package com.dorvira.alsong.menus;

import android.view.View;

/** The select-all check (its image, row or text): checks every song, or none again. */
class SelectionClickListener implements View.OnClickListener {
    final SelectSongForAdd activity;

    SelectionClickListener(SelectSongForAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean select = !activity.allSelected;
        int count = activity.listView.getCount();
        for (int i = 0; i < count; i++) {
            activity.listView.setItemChecked(i, select);
        }
        SelectSongForAdd.setAllSelected(activity, select);
        activity.updateCountText(select ? count : 0);
    }
}
