/*
 * Suspending call that fetches a lyric of the given type through the shared component's lyric
 * service, with the numeric id passed as a string.
 */
package com.dorvira.alsong.lyric

import unnamed.ComponentHolder

suspend fun fetchLyricWithTypeSuspend(title: String, artist: String, id: Long, type: Int) =
    ComponentHolder.getComponent().alsongLyricService.fetchLyricWithType(title, artist, id.toString(), type)
