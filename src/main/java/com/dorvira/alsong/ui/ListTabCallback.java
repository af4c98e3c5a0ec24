package com.dorvira.alsong.ui;

/**
 * A list screen inside one of the old tab screen's tabs: told to reload its list when the data
 * under it changed (the navigate group's refreshTab points at refresh), and when its tab is chosen.
 */
public interface ListTabCallback {
    default void refresh() {
    }

    default void onTabSelected() {
    }
}
