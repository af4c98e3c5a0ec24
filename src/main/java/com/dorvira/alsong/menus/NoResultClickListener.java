package com.dorvira.alsong.menus;

import android.view.View;

/** "Search again" under no result goes back to the search page. */
final class NoResultClickListener implements View.OnClickListener {
    final AlsongSearchLyricResult activity;

    NoResultClickListener(AlsongSearchLyricResult activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
