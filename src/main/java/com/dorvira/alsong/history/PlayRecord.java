package com.dorvira.alsong.history;

/** One song's plays in the app's play history: when it was last played (ms) and how often. */
public class PlayRecord {
    public long lastPlayedTime;
    public int playCount;
}
