/*
 * Helpers over a singly linked chain of buffer chunks reached through getNext: they find the tail,
 * add up the readable span of every chunk, and return each chunk to a pool.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class BufferChainsKt {
    public static final BufferChunk last(BufferChunk chunk) {
        Intrinsics.checkNotNullParameter(chunk, "<this>");
        while (true) {
            BufferChunk next = chunk.getNext();
            if (next != null) {
                chunk = next;
            } else {
                return chunk;
            }
        }
    }

    public static final void releaseAll(BufferChunk chunk, ReleasableValueHolder releasableValueHolder) {
        Intrinsics.checkNotNullParameter(releasableValueHolder, "pool");
        while (chunk != null) {
            // The link is taken off before release so the following chunk stays reachable after
            // the current one goes back to the pool; a null start releases nothing.
            BufferChunk following = chunk.detachNext();
            chunk.release(releasableValueHolder);
            chunk = following;
        }
    }

    public static final long remaining(BufferChunk chunk) {
        Intrinsics.checkNotNullParameter(chunk, "<this>");
        return accumulateRemaining(chunk, 0L);
    }

    public static final long accumulateRemaining(BufferChunk chunk, long total) {
        do {
            // Each chunk adds write position minus read position, e.g. chunks spanning 0..10 and
            // 4..6 give 10 + 2 = 12; because of the do-while, the first chunk must not be null.
            total += chunk.getWritePosition() - chunk.getReadPosition();
            chunk = chunk.getNext();
        } while (chunk != null);
        return total;
    }
}
