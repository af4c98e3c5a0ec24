package com.dorvira.alsong.utils;

import com.dorvira.alsong.views.LyricTimeline;
import com.dorvira.alsong.wrapper.MusicElement;

/** Told on the main thread when an item's lyrics are loaded (null when it has none). */
public interface LyricLoadListener {
    void onLyricLoaded(MusicElement item, LyricTimeline lyrics);
}
