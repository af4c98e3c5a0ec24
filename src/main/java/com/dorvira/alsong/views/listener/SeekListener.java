package com.dorvira.alsong.views.listener;

/** Told the time (ms) of the lyric line the user picked, to play from there. */
public interface SeekListener {
    void seekPlayerTo(int position);
}
