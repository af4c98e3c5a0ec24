package com.dorvira.alsong.utils;

/**
 * One timed line of synced lyrics: the time it starts (ms) and its rows (text, and whether the row
 * is highlighted).
 */
public interface LyricToken {
    long getTimestamp();

    String getValue(int index);

    int getCount();

    boolean getFlag(int index);
}
