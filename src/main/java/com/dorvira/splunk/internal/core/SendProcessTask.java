/*
 * Runs SplunkCore.runSendProcess inside a coroutine, as a two-argument suspend function that the
 * launcher can call. label records the step, so a resume after suspension finishes instead of
 * calling again.
 */
package com.dorvira.splunk.internal.core;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body of the send process that NetworkStateHandler launches while the network is
 * connected. It runs until cancelled.
 */
public final class SendProcessTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 before the first step and 1 after runSendProcess is started. Any other value is rejected.
     */
    public int label;
    public final SplunkCore core;

    public SendProcessTask(SplunkCore core, Continuation continuation) {
        super(2, continuation);
        this.core = core;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each launch gets a fresh instance with label 0, bound to the same core.
        return new SendProcessTask(core, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope argument is ignored beyond create, and the body starts with a Unit result.
        return ((SendProcessTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call, so that when runSendProcess suspends and later resumes this
                // continuation, the switch lands in case 1.
                label = 1;
                // A suspended call returns the marker, and control goes back to the dispatcher
                // until the resume.
                if (core.runSendProcess(this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // On resume, a failed runSendProcess rethrows here, ending the coroutine with that
                // error.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
