package com.dorvira.alsong.menus;

import android.view.View;

/** The delete screen's back arrow: leaves without deleting. */
class DeleteBackListener implements View.OnClickListener {
    final DeleteSongInPlaylist activity;

    DeleteBackListener(DeleteSongInPlaylist activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
