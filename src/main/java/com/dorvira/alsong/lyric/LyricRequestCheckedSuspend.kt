/*
 * Suspending call that sends a file id to the lyric service's checked request; a null fileId
 * throws NullPointerException at the !! operator.
 */
package com.dorvira.alsong.lyric

import unnamed.ComponentHolder

suspend fun lyricRequestCheckedSuspend(fileId: String?) =
    ComponentHolder.getComponent().alsongLyricService.requestLyricChecked(fileId!!)
