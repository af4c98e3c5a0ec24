package com.dorvira.alsong.menus;

import android.view.View;

/** The select-all check (its button, its row or its text): checks every row, or none again. */
class DeleteClickListener implements View.OnClickListener {
    final DeleteSongInPlaylist activity;

    DeleteClickListener(DeleteSongInPlaylist activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean check = !activity.allChecked;
        for (int i = 0; i < activity.listView.getCount(); i++) {
            activity.listView.setItemChecked(i, check);
        }
        DeleteSongInPlaylist.setAllChecked(activity, check);
    }
}
