/*
 * Picks a channel implementation from a capacity code and an overflow policy; in most branches the
 * suspending policy yields a BufferedChannel and any other policy a ConflatedBufferedChannel, with
 * the -1 code handled apart.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class ChannelFactory {
    public static final Channel createChannel(int capacity, BufferOverflow onBufferOverflow, Function1 onUndeliveredElement) {
        // -2 takes Channel.Factory's default capacity, 0 and Integer.MAX_VALUE get their own
        // branches, and any other value is used directly; e.g. 5 with DROP_OLDEST gives a
        // ConflatedBufferedChannel of capacity 5.
        if (capacity != -2) {
            if (capacity != -1) {
                if (capacity != 0) {
                    if (capacity != Integer.MAX_VALUE) {
                        if (onBufferOverflow == BufferOverflow.SUSPEND) {
                            return new BufferedChannel(capacity, onUndeliveredElement);
                        }
                        return new ConflatedBufferedChannel(capacity, onBufferOverflow, onUndeliveredElement);
                    }
                    return new BufferedChannel(Integer.MAX_VALUE, onUndeliveredElement);
                }
                if (onBufferOverflow == BufferOverflow.SUSPEND) {
                    return new BufferedChannel(0, onUndeliveredElement);
                }
                // With a non-suspending policy, zero capacity becomes a one-slot conflated buffer
                // using that policy.
                return new ConflatedBufferedChannel(1, onBufferOverflow, onUndeliveredElement);
            }
            // The -1 code accepts only the suspending policy and turns it into a one-slot buffer
            // that drops the oldest element; any other policy throws.
            if (onBufferOverflow == BufferOverflow.SUSPEND) {
                return new ConflatedBufferedChannel(1, BufferOverflow.DROP_OLDEST, onUndeliveredElement);
            }
            throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow");
        }
        if (onBufferOverflow == BufferOverflow.SUSPEND) {
            return new BufferedChannel(Channel.Factory.getDefaultCapacity(), onUndeliveredElement);
        }
        return new ConflatedBufferedChannel(1, onBufferOverflow, onUndeliveredElement);
    }

    /**
     * Bits 1, 2 and 4 of mask replace capacity, policy and callback with 0, SUSPEND and null; e.g.
     * mask 6 keeps the given capacity but resets the other two.
     */
    public static Channel createChannel$default(int n, BufferOverflow bufferOverflow, Function1 function1, int mask, Object object) {
        if ((mask & 1) != 0) {
            n = 0;
        }
        if ((mask & 2) != 0) {
            bufferOverflow = BufferOverflow.SUSPEND;
        }
        if ((mask & 4) != 0) {
            function1 = null;
        }
        return ChannelFactory.createChannel(n, bufferOverflow, function1);
    }
}
