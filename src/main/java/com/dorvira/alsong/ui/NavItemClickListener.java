package com.dorvira.alsong.ui;

import android.view.View;
import android.widget.AdapterView;

/** A drawer entry selects its tab (0 my music, 1 playlists, 2 Bugs, 3 settings). */
class NavItemClickListener implements AdapterView.OnItemClickListener {
    final AlsongTabActivity activity;

    NavItemClickListener(AlsongTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectTab(position);
    }
}
