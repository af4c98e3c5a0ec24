package com.dorvira.alsong.views;

/** The kinds of the older screens' overlay views. */
public final class LayoutConstants {
    /** A spinning wait over the whole screen. */
    public static final int LOADING_TYPE = 0;

    private LayoutConstants() {
    }
}
