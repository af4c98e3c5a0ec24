package com.dorvira.alsong.lyric;

/** A screen that closes the network notice popups of the music store (which can't be had here). */
public interface NetPopupCloseCallback {
}
