/*
 * Helpers over lists of MusicInfoEvent rows. One finds a song's row; the other two return new
 * read-only lists with an ad view row inserted or swapped in, leaving the input list untouched.
 */
package com.dorvira.alsong.main;

import android.view.View;

import com.dorvira.alsong.common.Song;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class MainListUtils {
    /**
     * Counts every row, not only songs, so the result indexes the full list. For [ViewEvent,
     * SongEvent(a), SongEvent(b)] and song b, it returns 2; with no match it returns -1.
     */
    public static final int findSongIndex(List<MusicInfoEvent> list, Song song) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Intrinsics.checkNotNullParameter(song, "song");
        int index = 0;
        for (MusicInfoEvent item : list) {
            if (item instanceof MusicInfoEvent.SongEvent && Intrinsics.areEqual(((MusicInfoEvent.SongEvent) item).getSong(), song)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public static final List<MusicInfoEvent> insertAdItemAt(List<MusicInfoEvent> list, int index, View adView) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        List<MusicInfoEvent> result = CollectionsKt.toMutableList(list);
        // index may range from 0 to size, and later rows shift one place right; outside that range
        // add throws IndexOutOfBoundsException.
        result.add(index, new MusicInfoEvent.ViewEvent(adView));
        return CollectionsKt.toList(result);
    }

    public static final List<MusicInfoEvent> replaceWithAdItem(List<MusicInfoEvent> list, int index, View view) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        List<MusicInfoEvent> result = CollectionsKt.toMutableList(list);
        // Unlike insertion, index must name an existing row, from 0 to size minus one.
        result.set(index, new MusicInfoEvent.ViewEvent(view));
        return CollectionsKt.toList(result);
    }
}
