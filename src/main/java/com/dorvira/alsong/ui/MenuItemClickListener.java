package com.dorvira.alsong.ui;

import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

/** The main toolbar's menu items, handled by the tab screen. */
class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    final AlsongTabActivity activity;

    MenuItemClickListener(AlsongTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return activity.onToolbarMenuItemClick(item);
    }
}
