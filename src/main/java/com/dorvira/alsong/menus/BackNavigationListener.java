/*
 * Closes the picker with finish() alone and sets no result, so the picked items are never added.
 */
package com.dorvira.alsong.menus;

import android.view.View;

/** The picker's back arrow: leaves without adding. */
class BackNavigationListener implements View.OnClickListener {
    final SelectItemsForAdd activity;

    BackNavigationListener(SelectItemsForAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
