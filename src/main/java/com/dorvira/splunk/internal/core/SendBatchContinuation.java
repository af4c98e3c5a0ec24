/*
 * Holds the suspended state of core.sendPendingEvents; on resume it records the result, flags
 * itself and calls sendPendingEvents again with itself.
 */
package com.dorvira.splunk.internal.core;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendBatchContinuation extends ContinuationImpl {
    public SplunkCore processor;
    public List events;
    public Object result;
    public int label;
    public final SplunkCore core;

    public SendBatchContinuation(SplunkCore core, Continuation continuation) {
        super(continuation);
        this.core = core;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flags the continuation as resumed
        label |= 0x80000000;
        // Returns whatever sendPendingEvents returns, which may be the suspension marker.
        return core.sendPendingEvents(this);
    }
}
