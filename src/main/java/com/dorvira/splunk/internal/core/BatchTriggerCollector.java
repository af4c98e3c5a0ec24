/*
 * Turns each emission of a trigger flow into a send of the core's pending events; the emitted
 * value itself is ignored.
 */
package com.dorvira.splunk.internal.core;

import kotlin.Unit;

import com.dorvira.splunk.internal.util.LogConfig;
import com.dorvira.splunk.internal.util.LogLevel;
import com.dorvira.splunk.internal.util.Logger;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class BatchTriggerCollector implements FlowCollector {
    public final SplunkCore core;

    public BatchTriggerCollector(SplunkCore core) {
        this.core = core;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        if (LogConfig.isEnabled) {
            Logger.log(LogLevel.DEBUG, "Batch triggered", null);
        }
        Object result = core.sendPendingEvents(continuation);
        // Passes the suspension marker up so the caller resumes later; otherwise the result of
        // sendPendingEvents is dropped in favour of Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
