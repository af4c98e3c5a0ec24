/*
 * Holds the suspended state of HecSender.send; on resumption it stores the result, sets the sign
 * bit of label and calls send again with this continuation.
 */
package com.dorvira.splunk.internal.data.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingCallContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final HecSender owner;

    public SuspendingCallContinuation(HecSender hecSender, ContinuationImpl continuation) {
        super(continuation);
        this.owner = hecSender;
    }

    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.send(null, this);
    }
}
