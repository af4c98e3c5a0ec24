/*
 * Passes each toolbar click to SelectItemsForAdd.handleMenuItemClick, whose return value decides
 * whether the click counts as handled.
 */
package com.dorvira.alsong.menus;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

/** The picker's toolbar menu (its add item). */
class MenuItemListener implements Toolbar.OnMenuItemClickListener {
    final SelectItemsForAdd activity;

    MenuItemListener(SelectItemsForAdd activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return SelectItemsForAdd.handleMenuItemClick(activity, item);
    }
}
