package com.dorvira.alsong.wearable.lyrics;

/** One timed line of the lyrics as LyricsReceiver reads it: its rows and how many there are. */
class LyricGroup {
    final TimedLyrics timed;
    int count;

    LyricGroup(Lyrics lyrics) {
        timed = new TimedLyrics(lyrics);
    }
}
