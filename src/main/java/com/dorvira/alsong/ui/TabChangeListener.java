/*
 * Saves the newly shown tab's index in preferences, then lets the tab screen react to the change.
 */
package com.dorvira.alsong.ui;

import android.content.SharedPreferences;
import android.widget.TabHost;

/** A tab change is remembered (global_last_tab_position) and the toolbar follows it. */
class TabChangeListener implements TabHost.OnTabChangeListener {
    final AlsongTabActivity activity;

    TabChangeListener(AlsongTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        SharedPreferences.Editor editor = activity.prefs.edit();
        // The index comes from the tab host, not from tabId; commit writes synchronously before
        // handleTabChanged runs.
        editor.putInt("global_last_tab_position", activity.tabHost.getCurrentTab());
        editor.commit();
        activity.handleTabChanged();
    }
}
