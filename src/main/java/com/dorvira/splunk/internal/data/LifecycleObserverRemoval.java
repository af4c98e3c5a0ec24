/*
 * Coroutine body that detaches one LifecycleEventObserver from the process-wide lifecycle, the
 * counterpart of LifecycleObserverRegistration; it never suspends.
 */
package com.dorvira.splunk.internal.data;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class LifecycleObserverRemoval extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LifecycleEventObserver $observer;

    public LifecycleObserverRemoval(LifecycleEventObserver lifecycleEventObserver, Continuation continuation) {
        super(2, continuation);
        this.$observer = lifecycleEventObserver;
    }

    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        // The observer passed at registration must be supplied here for the removal to take
        // effect; afterwards it receives no further events.
        ProcessLifecycleOwner.Companion.get().getLifecycle().removeObserver(this.$observer);
        return Unit.INSTANCE;
    }

    public final Continuation create(Object value, Continuation continuation) {
        return new LifecycleObserverRemoval(this.$observer, continuation);
    }

    /**
     * invoke runs create and then invokeSuspend with Unit, so the removal happens within the call
     * itself.
     */
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LifecycleObserverRemoval) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
