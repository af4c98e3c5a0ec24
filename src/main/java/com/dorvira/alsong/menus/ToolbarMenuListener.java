/*
 * Forwards every toolbar menu tap of the reorder screen to that screen's static handler, whose
 * boolean answer tells the toolbar whether the tap was handled.
 */
package com.dorvira.alsong.menus;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

/** The reorder screen's toolbar menu (its save item). */
class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    final ChangeOrderInPlaylist activity;

    ToolbarMenuListener(ChangeOrderInPlaylist activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return ChangeOrderInPlaylist.handleMenuItemClick(activity, item);
    }
}
