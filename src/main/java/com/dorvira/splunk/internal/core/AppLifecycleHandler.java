/*
 * Reacts to app lifecycle changes for the analytics core, as a coroutine lambda that takes one
 * state value. In the foreground it marks the core active and restarts the batch timer. In the
 * background it marks the core inactive, cancels any batch job and pushes a tick into the core's
 * timer channel. No step suspends, so each call returns Unit at once.
 */
package com.dorvira.splunk.internal.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.dorvira.splunk.internal.domain.entity.AppLifecycleState;
import com.dorvira.splunk.internal.util.LogConfig;
import com.dorvira.splunk.internal.util.LogLevel;
import com.dorvira.splunk.internal.util.Logger;

import kotlinx.coroutines.channels.ChannelsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.Job;
import java.util.concurrent.CancellationException;
import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class AppLifecycleHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the state for this single run; create and invoke each build a fresh handler and set
     * the state there instead of reusing this instance.
     */
    public Object lifecycleState;
    public final SplunkCore core;

    public AppLifecycleHandler(SplunkCore core, Continuation continuation) {
        super(2, continuation);
        this.core = core;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        AppLifecycleHandler handler = new AppLifecycleHandler(core, continuation);
        handler.lifecycleState = value;
        return handler;
    }

    @Override
    public final Object invoke(Object state, Object continuation) {
        AppLifecycleState lifecycle = (AppLifecycleState) state;
        AppLifecycleHandler handler = new AppLifecycleHandler(core, (Continuation) continuation);
        handler.lifecycleState = lifecycle;
        return handler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The suspension marker is fetched but not used, since this body never suspends.
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the resumed result carries a failure, before any core state changes.
        ResultKt.throwOnFailure(result);
        // ordinal 0 is foreground, 1 is background
        int ordinal = ((AppLifecycleState) lifecycleState).ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                // A state with an ordinal other than 0 or 1 fails here rather than being ignored.
                throw new NoWhenBranchMatchedException();
            }
            if (LogConfig.isEnabled) {
                Logger.log(LogLevel.DEBUG, "app background", null);
            }
            core.activeState.setValue(false);
            // Reading the field once into a local means the null check and the cancel act on the
            // same job.
            Job batchJob = core.batchJob;
            if (batchJob != null) {
                batchJob.cancel((CancellationException) null);
            }
            // The timer channel is conflated, so this send never waits: the background path
            // finishes without waiting on the channel.
            ChannelsKt.trySendBlocking(core.timerChannel, Unit.INSTANCE);
        } else {
            if (LogConfig.isEnabled) {
                Logger.log(LogLevel.DEBUG, "app foreground", null);
            }
            core.activeState.setValue(true);
            core.restartBatchTimer();
        }
        return Unit.INSTANCE;
    }
}
