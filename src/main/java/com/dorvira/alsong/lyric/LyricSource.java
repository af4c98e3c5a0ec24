/*
 * Holds one shared instance whose getLyrics always returns null; LyricSourceBase declares no
 * members.
 */
package com.dorvira.alsong.lyric;

public final class LyricSource {

    public static final LyricSource INSTANCE = new LyricSource();

    public final LyricSourceBase getLyrics() {
        return null;
    }

    public static abstract class LyricSourceBase
    {

    }
}
