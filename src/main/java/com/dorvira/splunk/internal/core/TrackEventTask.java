/*
 * Runs SplunkCore.trackEvent as a coroutine. It holds the time, name and properties captured when
 * the event was logged and resumes through label after a suspension. A store that was started
 * finishes on resume instead of starting again.
 */
package com.dorvira.splunk.internal.core;

import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body launched by logEvent: stores one event through core.trackEvent. The call time is
 * fixed at construction, so a late start does not change it.
 */
public final class TrackEventTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 before the store and 1 after it is started. Any other value is rejected.
     */
    public int label;
    public final SplunkCore core;
    /**
     * Fixed by the caller, so the stored time does not depend on when the coroutine runs.
     */
    public final long timestamp;
    public final String eventName;
    /**
     * May be null, in which case trackEvent adds no extra properties.
     */
    public final Map properties;

    public TrackEventTask(SplunkCore core, long timestamp, String eventName, Map properties, Continuation continuation) {
        super(2, continuation);
        this.core = core;
        this.timestamp = timestamp;
        this.eventName = eventName;
        this.properties = properties;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // A fresh instance carries the same event data, with its step back at 0.
        return new TrackEventTask(core, timestamp, eventName, properties, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope argument is ignored, and the body starts with a Unit result.
        return ((TrackEventTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call, so a suspended trackEvent resumes into case 1 rather than
                // storing the event twice.
                label = 1;
                if (core.trackEvent(timestamp, eventName, properties, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // A store or count report that failed rethrows here when resumed.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
