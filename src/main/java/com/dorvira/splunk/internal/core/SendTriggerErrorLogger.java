/*
 * Logs a failure from the send trigger flow and then finishes normally, so the error is not
 * rethrown. It is a three-argument coroutine lambda that takes a collector, a throwable and a
 * continuation. The collector is ignored, and each invoke builds a fresh instance holding the
 * throwable.
 */
package com.dorvira.splunk.internal.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import com.dorvira.splunk.internal.util.LogConfig;
import com.dorvira.splunk.internal.util.LogLevel;
import com.dorvira.splunk.internal.util.Logger;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SendTriggerErrorLogger extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public Throwable error;

    public SendTriggerErrorLogger(Continuation continuation) {
        super(3, continuation);
    }

    @Override
    public final Object invoke(Object collector, Object throwable, Object continuation) {
        SendTriggerErrorLogger logger = new SendTriggerErrorLogger((Continuation) continuation);
        logger.error = (Throwable) throwable;
        return logger.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        Throwable error = this.error;
        // A throwable without a message yields the text "null" after the prefix, because string
        // concatenation turns a null message into that word.
        String message = "Error in send trigger flow: " + error.getMessage();
        if (LogConfig.isEnabled) {
            Logger.log(LogLevel.ERROR, message, error);
        }
        return Unit.INSTANCE;
    }
}
