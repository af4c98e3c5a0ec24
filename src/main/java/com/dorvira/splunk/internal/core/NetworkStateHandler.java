/*
 * Starts or stops the analytics send process as network connectivity changes, as a coroutine
 * lambda that takes one Boolean. On connect it cancels any existing send job, launches a new
 * SendProcessTask in the core's scope and stores its Job in core.sendJob. On disconnect it cancels
 * both the send job and the batch job. The body never suspends and returns Unit right away.
 */
package com.dorvira.splunk.internal.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.dorvira.splunk.internal.util.LogConfig;
import com.dorvira.splunk.internal.util.LogLevel;
import com.dorvira.splunk.internal.util.Logger;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import java.util.concurrent.CancellationException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class NetworkStateHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean connected;
    public final SplunkCore core;

    public NetworkStateHandler(SplunkCore core, Continuation continuation) {
        super(2, continuation);
        this.core = core;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        NetworkStateHandler handler = new NetworkStateHandler(core, continuation);
        // Unboxes the Boolean, so a null value throws NullPointerException here.
        handler.connected = (Boolean) value;
        return handler;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        Boolean isConnected = (Boolean) value;
        NetworkStateHandler handler = new NetworkStateHandler(core, (Continuation) continuation);
        handler.connected = isConnected;
        return handler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The marker is unused because nothing below suspends.
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows a failed result before any job is touched.
        ResultKt.throwOnFailure(result);
        if (connected) {
            if (LogConfig.isEnabled) {
                Logger.log(LogLevel.DEBUG, "Network connected", null);
            }
            if (LogConfig.isEnabled) {
                Logger.log(LogLevel.DEBUG, "Start send process", null);
            }
            // Cancelling before replacing means that a second connect, true followed by true, does
            // not leave the earlier send job uncancelled beside the new one.
            Job sendJob = core.sendJob;
            if (sendJob != null) {
                sendJob.cancel((CancellationException) null);
            }
            // Default context and start, so the task runs in core.scope.
            core.sendJob = BuildersKt.launch(core.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendProcessTask(core, null));
        } else {
            if (LogConfig.isEnabled) {
                Logger.log(LogLevel.DEBUG, "Network disconnected", null);
            }
            if (LogConfig.isEnabled) {
                Logger.log(LogLevel.DEBUG, "End send process", null);
            }
            // The jobs are cancelled but both fields keep the cancelled jobs until they are
            // reassigned.
            Job sendJob = core.sendJob;
            if (sendJob != null) {
                sendJob.cancel((CancellationException) null);
            }
            Job batchJob = core.batchJob;
            if (batchJob != null) {
                batchJob.cancel((CancellationException) null);
            }
        }
        return Unit.INSTANCE;
    }
}
