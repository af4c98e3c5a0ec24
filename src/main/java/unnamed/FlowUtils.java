/*
 * Coroutine flow helpers that wrap a collector so emissions run in a given context, adapt any flow
 * to a channel-backed one, and run a suspend block with thread-context elements installed around
 * the call.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public abstract class FlowUtils
{
    public static final Collector adaptCollector(final Collector collector, final ExecutionContext context) {
        return ensureSharedFlow(collector, context);
    }

    /**
     * Only the two listed collector kinds skip wrapping; any other type, including a new one, gets
     * a ContextSwitchingCollector.
     */
    public static final Collector ensureSharedFlow(final Collector collector, final ExecutionContext context) {
        if (collector instanceof SendingCollector) {
            return collector;
        }
        else if (collector instanceof NoOpCollector) {
            return collector;
        }
        else {
            return new ContextSwitchingCollector(collector, context);
        }
    }
    
    /**
     * Reuses the flow when it is already a ChannelBackedFlow, so repeated calls do not stack
     * wrappers.
     */
    public static final ChannelBackedFlow asCoroutineScope(final DataFlow flow) {
        ChannelBackedFlow channelFlow;
        if (flow instanceof ChannelBackedFlow) {
            channelFlow = (ChannelBackedFlow)flow;
        }
        else {
            channelFlow = null;
        }
        ChannelBackedFlow result;
        if ((result = channelFlow) == null) {
            result = new OperatorChannelFlow(flow, null, 0, null, 14, null);
        }
        return result;
    }
    
    public static final Object runWithContext(final ExecutionContext context, final Object value, final Object countOrElement, final Function2 block, final Continuation2 continuation) {
        // The previous thread context is saved here and restored in the finally block, so it is
        // put back even when the block throws.
        final Object oldState = ThreadContextUtils.updateThreadContext(context, countOrElement);
        Object result;
        try {
            final FrameContinuation frame = new FrameContinuation(continuation, context);
            if (!(block instanceof SuspendLambdaBase)) {
                result = CoroutineStarter.startUninterceptedOrReturn(block, value, frame);
            }
            else {
                result = ((Function2)TypeChecks.castToFunctionOfArity(block, 2)).invoke(value, frame);
            }
        }
        finally {
            ThreadContextUtils.restoreThreadContext(context, oldState);
        }
        // The result is either the block's value or the suspension marker; on suspension, the
        // original continuation is reported to the probes before the marker is returned.
        if (result == SuspendMarker.coroutineSuspended()) {
            CoroutineProbes.probeSuspended(continuation);
        }
        return result;
    }

    // Bit 4 of the mask selects the context's own elements for countOrElement.
    public static Object runWithContext$default(final ExecutionContext context, final Object value, final Object countOrElement, final Function2 block, final Continuation2 continuation, final int mask, final Object unused) {
        // Example: mask 4 swaps the passed countOrElement for threadContextElements(context), mask
        // 0 passes it through, and the last argument is never read.
        return runWithContext(context, value, (mask & 4) != 0 ? ThreadContextUtils.threadContextElements(context) : countOrElement, block, continuation);
    }
}
