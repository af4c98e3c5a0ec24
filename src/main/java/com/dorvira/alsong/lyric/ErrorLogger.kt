package com.dorvira.alsong.lyric

/**
 * Stream error handler that only prints the throwable's stack trace.
 */
internal val ErrorLogger: (Throwable) -> Unit = { throwable -> throwable.printStackTrace() }
