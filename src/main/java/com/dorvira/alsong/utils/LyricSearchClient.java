package com.dorvira.alsong.utils;

import com.dorvira.alsong.lyric.LyricApi;

import java.util.List;

import unnamed.Lyric;

/** The older lyric search by title and artist, on the lyric server through LyricApi. */
public class LyricSearchClient {
    /**
     * The first hit's lyric text, or null when nothing matches or the server can't answer (LyricApi
     * reports no IOException of its own).
     */
    public static Object search(int type, String title, String artist, int playtime, int timeoutMs) {
        List<Lyric> found = LyricApi.INSTANCE.searchLyrics(title, artist, playtime, 1);
        if (found == null || found.isEmpty()) {
            return null;
        }
        String raw = LyricApi.INSTANCE.fetchRawLyric(found.get(0).getId());
        // its first line is the lyric id
        return raw == null ? null : raw.substring(raw.indexOf('\n') + 1);
    }
}
