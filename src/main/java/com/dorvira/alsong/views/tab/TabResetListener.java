package com.dorvira.alsong.views.tab;

/**
 * A screen hosted in a tab of the old tab screen: told when the user taps its tab again while it
 * shows (the tab screen's TabReselectListener/onTabReselected point at this).
 */
public interface TabResetListener {
    void onTabReset();
}
