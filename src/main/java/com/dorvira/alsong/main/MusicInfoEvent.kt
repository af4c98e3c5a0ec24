/*
 * Sealed event type that carries either a Song or a nullable View as its payload.
 */
package com.dorvira.alsong.main

import android.view.View
import com.dorvira.alsong.common.Song

sealed class MusicInfoEvent {
    class SongEvent(
        val song: Song,
    ) : MusicInfoEvent()

    class ViewEvent(
        val view: View?,
    ) : MusicInfoEvent()
}
