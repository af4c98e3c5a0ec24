package com.dorvira.alsong.views;

/**
 * Up to three lyric texts shown at one moment, each with the time its line starts (texts of one
 * timed line share a start), the line's end (timeMax) and the playback time (timeNow), in ms.
 */
public class LyricLines {
    public String line1;
    public String line2;
    public String line3;
    public long start1;
    public long start2;
    public long start3;
    public long timeNow;
    public long timeMax;
}
