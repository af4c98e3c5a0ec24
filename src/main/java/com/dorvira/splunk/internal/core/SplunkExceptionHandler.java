/*
 * A coroutine exception handler that logs each uncaught exception at error level, passing the
 * throwable to the logger, and does nothing more with it.
 */
package com.dorvira.splunk.internal.core;

import kotlinx.coroutines.CoroutineExceptionHandler;

import com.dorvira.splunk.internal.util.LogConfig;
import com.dorvira.splunk.internal.util.LogLevel;
import com.dorvira.splunk.internal.util.Logger;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class SplunkExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * The key goes straight to the context element; callers supply CoroutineExceptionHandler's
     * key.
     */
    public SplunkExceptionHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        // When logging is disabled, the exception is dropped and leaves no trace.
        String message = "Uncaught exception: " + exception.getMessage();
        if (LogConfig.isEnabled) {
            Logger.log(LogLevel.ERROR, message, exception);
        }
    }
}
