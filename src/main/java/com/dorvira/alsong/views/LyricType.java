package com.dorvira.alsong.views;

/** How LyricViewer colours its lines: DEFAULT keeps the line layout's colour, THEMED takes the theme's lyric colour. */
public final class LyricType {
    public static final int DEFAULT = 0;
    public static final int THEMED = 1;

    private LyricType() {
    }
}
