package com.dorvira.alsong.utils;

import java.util.ArrayList;

/**
 * A song list handed between the older screens without putting it in an intent: the sender stores
 * the songs with a new syncCode and passes the code ("songList:synccode"); the receiver takes the
 * songs only while the code still matches.
 */
public class SharedSongList {
    private static final SharedSongList instance = new SharedSongList();

    public int syncCode = -1;
    public ArrayList songs;

    public static SharedSongList getInstance() {
        return instance;
    }
}
