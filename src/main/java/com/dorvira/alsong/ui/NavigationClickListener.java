package com.dorvira.alsong.ui;

import android.view.View;

/** The toolbar's back arrow (shown instead of the drawer icon): closes the search. */
class NavigationClickListener implements View.OnClickListener {
    final AlsongTabActivity activity;

    NavigationClickListener(AlsongTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.collapseSearchView();
        activity.setNavigationMode(NavigationMode.DRAWER);
    }
}
