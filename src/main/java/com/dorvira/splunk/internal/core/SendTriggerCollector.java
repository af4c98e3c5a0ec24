/*
 * Sits between the stored-event count flow and the send collector. For each count it asks the
 * configured mode whether to signal, then forwards a Unit only when it should. Suspending in the
 * downstream emit is handled by saving the step in an EmitContinuation and resuming in case 1.
 */
package com.dorvira.splunk.internal.core;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Turns each stored-event count into a send signal for the downstream collector: every count in
 * IMMEDIATE mode, and in BATCH mode only once batchSize events are waiting.
 */
public final class SendTriggerCollector implements FlowCollector {
    /**
     * Receives one Unit for each count that passes the mode check.
     */
    public final FlowCollector downstream;
    public final SplunkCore core;

    public SendTriggerCollector(FlowCollector downstream, SplunkCore core) {
        this.downstream = downstream;
        this.core = core;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        EmitContinuation state;
        // A continuation flagged as resumed re-enters here with its saved label.
        if (continuation instanceof EmitContinuation
                && (((EmitContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (EmitContinuation) continuation;
            // Clears the resumed flag, leaving the saved step number for the switch.
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new EmitContinuation(this, continuation);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (state.label) {
            case 0:
                ResultKt.throwOnFailure(state.result);
                // The count is the number of stored events reported after a store.
                long count = ((Number) value).longValue();
                boolean send;
                // The mode's ordinal is mapped through SendModeMapping to a case number. Mapped
                // value 1 gives IMMEDIATE behavior and 2 gives BATCH behavior.
                switch (SendModeMapping.sendModeIndex[core.config.getMode().ordinal()]) {
                    case 1:
                        send = true;
                        break;
                    case 2:
                        // With batchSize 20, a count of 19 sends nothing and a count of 20 or more
                        // sends a signal.
                        send = count >= core.config.getBatchSize();
                        break;
                    default:
                        // Any other mode never signals from a count.
                        send = false;
                        break;
                }
                if (!send) {
                    // Returns without touching downstream, so a dropped count costs no send.
                    return Unit.INSTANCE;
                }
                // Saved before emitting, so a suspension resumes in case 1.
                state.label = 1;
                if (downstream.emit(Unit.INSTANCE, state) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // A failed downstream emit rethrows here on resume.
                ResultKt.throwOnFailure(state.result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
