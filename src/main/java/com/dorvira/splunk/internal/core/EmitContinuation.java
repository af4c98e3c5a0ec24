/*
 * Saves the suspended state of SendTriggerCollector.emit; when resumed it stores the result and
 * calls emit again with itself.
 */
package com.dorvira.splunk.internal.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * The collector whose emit is re-entered on resume; set once in the constructor.
     */
    public final SendTriggerCollector collector;

    public EmitContinuation(SendTriggerCollector collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flags the continuation as resumed
        label |= 0x80000000;
        return collector.emit(null, this);
    }
}
