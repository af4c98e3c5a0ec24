/*
 * Wraps a MutableSharedFlow so that each downstream collector is reached through a
 * SendTriggerCollector that also holds the core.
 */
package com.dorvira.splunk.internal.core;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.MutableSharedFlow;

public final class SendTriggerFlow implements Flow {
    public final MutableSharedFlow upstream;
    public final SplunkCore core;

    public SendTriggerFlow(MutableSharedFlow upstream, SplunkCore core) {
        this.upstream = upstream;
        this.core = core;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // A shared flow's collect never completes normally, so in practice this returns the
        // suspension marker or ends by throwing, as on cancellation.
        Object result = upstream.collect(new SendTriggerCollector(collector, core), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
