/*
 * Suspending call that asks the shared component's lyric service to fetch a lyric, passing the
 * numeric id as a string.
 */
package com.dorvira.alsong.lyric

import unnamed.ComponentHolder

suspend fun fetchLyricSuspend(title: String, artist: String, id: Long) =
    ComponentHolder.getComponent().alsongLyricService.fetchLyric(title, artist, id.toString())
