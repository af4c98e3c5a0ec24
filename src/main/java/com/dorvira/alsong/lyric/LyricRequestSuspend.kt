/*
 * Suspending call that forwards the file string unchanged to the lyric service's requestLyric.
 */
package com.dorvira.alsong.lyric

import unnamed.ComponentHolder

suspend fun lyricRequestSuspend(file: String) =
    ComponentHolder.getComponent().alsongLyricService.requestLyric(file)
