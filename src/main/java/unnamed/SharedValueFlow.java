/*
 * Wraps a source flow that also exposes a current value. collect and getValue go straight to the
 * source, while fuse hands this wrapper to FlowFusion with the requested context, capacity and
 * overflow policy.
 */
package unnamed;

public final class SharedValueFlow implements Flow2, ValueHolder, FuseCapable {

    public final Flow2 source;
    public final Job mapper;

    public SharedValueFlow(Flow2 source, Job mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        return source.collect(collector, continuation);
    }

    @Override
    public Flow fuse(CoroutineContext context, int size, BufferOverflow onBufferOverflow) {
        return FlowFusion.fuse(this, context, size, onBufferOverflow);
    }

    @Override
    public Object getValue() {
        return source.getValue();
    }
}
