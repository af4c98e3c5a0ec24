/*
 * Passes each toolbar menu tap of the lyric preview to the preview's static handler and returns
 * that handler's answer as the toolbar's handled flag.
 */
package com.dorvira.alsong.menus;

import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

/** The preview's toolbar menu (its save item). */
final class ViewerMenuListener implements Toolbar.OnMenuItemClickListener {
    final AlsongSearchLyricViewer viewer;

    ViewerMenuListener(AlsongSearchLyricViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return AlsongSearchLyricViewer.handleMenuItemClick(viewer, item);
    }
}
