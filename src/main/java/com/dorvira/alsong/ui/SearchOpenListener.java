package com.dorvira.alsong.ui;

import androidx.appcompat.widget.SearchView;
import android.view.View;

/** Opening the search of the local tab turns the toolbar to its back mode. */
class SearchOpenListener implements View.OnClickListener {
    final AlsongTabActivity activity;
    final SearchView searchView;

    SearchOpenListener(AlsongTabActivity activity, SearchView searchView) {
        this.activity = activity;
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        activity.setNavigationMode(NavigationMode.BACK);
    }
}
