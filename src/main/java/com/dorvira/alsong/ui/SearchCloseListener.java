package com.dorvira.alsong.ui;

import androidx.appcompat.widget.SearchView;

/** Closing the search brings the drawer back; the search view closes itself as usual. */
class SearchCloseListener implements SearchView.OnCloseListener {
    final AlsongTabActivity activity;

    SearchCloseListener(AlsongTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        activity.setNavigationMode(NavigationMode.DRAWER);
        return false;
    }
}
