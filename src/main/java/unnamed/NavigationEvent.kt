/*
 * Sealed navigation events: payload-free DefaultEvent, or a lyric with an optional song.
 */
package unnamed

import com.dorvira.alsong.common.Song

sealed interface NavigationEvent {

  object DefaultEvent : NavigationEvent

  data class NavToSearchLyricViewer(
      val lyric: Lyric,
      val song: Song?
  ) : NavigationEvent
}
