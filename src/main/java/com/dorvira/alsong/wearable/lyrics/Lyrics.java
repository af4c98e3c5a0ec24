package com.dorvira.alsong.wearable.lyrics;

import java.util.ArrayList;

/**
 * Lyrics sent by the phone: lines are the rows of the list in order, groups the timed lines (the
 * phone's position is an index into groups). type 0 is plain text, 1 timed lyrics.
 */
public class Lyrics {
    public int type;
    public final ArrayList<LyricLine> lines = new ArrayList<LyricLine>();
    public final ArrayList<LyricGroup> groups = new ArrayList<LyricGroup>();

    /** The timed line at index, or null outside them. */
    public TimedLyrics get(int index) {
        return index >= 0 && index < groups.size() ? groups.get(index).timed : null;
    }

    /** Plain lyrics: one row a line, none of them timed. */
    public void setPlainText(String text) {
        TimedLyrics plain = new TimedLyrics(this);
        for (String line : (text != null ? text : "").split("\n")) {
            plain.lines.add(new LyricLine(plain, line, false, -1));
        }
    }
}
