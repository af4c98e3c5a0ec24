package com.dorvira.alsong.wearable.lyrics;

import java.util.ArrayList;

/** The rows shown for one timed line of the lyrics. */
public class TimedLyrics {
    final Lyrics lyrics;
    public final ArrayList<LyricLine> lines = new ArrayList<LyricLine>();

    TimedLyrics(Lyrics lyrics) {
        this.lyrics = lyrics;
    }

    public int size() {
        return lines.size();
    }

    public boolean hasRow(int i) {
        return lines.get(i).row >= 0;
    }

    /** The list row of its i-th line. */
    public int getRow(int i) {
        return lines.get(i).row;
    }
}
