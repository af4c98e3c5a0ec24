package com.dorvira.alsong.ui;

/** The tab screen's toolbar navigation: the drawer icon, a back arrow (search), or the Bugs tab's. */
public final class NavigationMode {
    public static final int DRAWER = 0;
    public static final int BACK = 1;
    public static final int BUGS = 2;

    private NavigationMode() {
    }
}
