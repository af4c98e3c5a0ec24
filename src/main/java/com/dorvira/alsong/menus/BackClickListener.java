package com.dorvira.alsong.menus;

import android.view.View;

/** The reorder screen's back arrow: leaves without saving. */
class BackClickListener implements View.OnClickListener {
    final ChangeOrderInPlaylist activity;

    BackClickListener(ChangeOrderInPlaylist activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
