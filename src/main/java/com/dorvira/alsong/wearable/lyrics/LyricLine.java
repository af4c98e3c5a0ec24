package com.dorvira.alsong.wearable.lyrics;

/**
 * One row of the lyrics list: its text, the phone's highlight flag and the index of its timed line
 * (group; -1 for plain text). It takes the next row of the lyrics it belongs to.
 */
public class LyricLine {
    public final String text;
    public final boolean highlighted;
    public final int group;
    final int row;

    LyricLine(TimedLyrics timed, String text, boolean highlighted, int group) {
        this.text = text;
        this.highlighted = highlighted;
        this.group = group;
        this.row = timed.lyrics.lines.size();
        timed.lyrics.lines.add(this);
    }
}
