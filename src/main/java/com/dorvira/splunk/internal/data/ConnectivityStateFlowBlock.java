/*
 * Builds a flow in which each collection gets its own block. The block forwards every value of a
 * fresh NetworkStateMonitor track flow to the collector, and the flow completes only when the
 * tracked flow does. label records the step for a resume after the forwarding suspends.
 */
package com.dorvira.splunk.internal.data;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Body of ConnectivityManagerProvider.connectivityState: emits whether the device has a
 * validated internet connection, as NetworkStateMonitor reports it.
 */
public final class ConnectivityStateFlowBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    /**
     * Set in create from the flow's collector, and used once in the first step.
     */
    public FlowCollector collector;
    public final ConnectivityManagerProvider provider;

    public ConnectivityStateFlowBlock(ConnectivityManagerProvider provider, Continuation continuation) {
        super(2, continuation);
        this.provider = provider;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ConnectivityStateFlowBlock block = new ConnectivityStateFlowBlock(provider, continuation);
        // The first argument is the collector of this collection, so each collection writes to its
        // own collector.
        block.collector = (FlowCollector) value;
        return block;
    }

    @Override
    public final Object invoke(Object collector, Object continuation) {
        return ((ConnectivityStateFlowBlock) create(collector, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                label = 1;
                // A new monitor per collection means no tracking is shared between collectors.
                // emitAll suspends while values flow.
                if (FlowKt.emitAll(collector, new NetworkStateMonitor().track(), this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // A failure in the tracked flow or the collector rethrows here on resume.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
