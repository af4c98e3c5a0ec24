/*
 * Holds the suspended state of core.notifyEventCount; on resume it stores the result, flags itself
 * and calls notifyEventCount again with itself.
 */
package com.dorvira.splunk.internal.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendContinuation extends ContinuationImpl {
    public SplunkCore processor;
    public Object result;
    public int label;
    public final SplunkCore core;

    /**
     * The parent must be a ContinuationImpl, not just any Continuation.
     */
    public SendContinuation(SplunkCore core, ContinuationImpl continuation) {
        super(continuation);
        this.core = core;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flags the continuation as resumed
        label |= 0x80000000;
        return core.notifyEventCount(this);
    }
}
