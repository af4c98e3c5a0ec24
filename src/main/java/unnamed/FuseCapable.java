/*
 * Flow type that can be fused with a coroutine context, buffer capacity and overflow policy;
 * FuseDefaults fills in omitted arguments before calling fuse.
 */
package unnamed;

public interface FuseCapable extends Flow {
    Flow fuse(
            CoroutineContext context,
            int capacity,
            BufferOverflow onBufferOverflow
    );

    abstract class FuseDefaults {
        // Replaces each argument whose bit is set in mask by its default value.
        public static Flow fuse(
                FuseCapable $this,
                CoroutineContext context,
                int capacity,
                BufferOverflow onBufferOverflow,
                int mask,
                Object marker
        ) {
            // A non-null marker rejects the call; mask bit 1 sets context to
            // DefaultHolder.INSTANCE, bit 2 sets capacity to -3 and bit 4 sets SUSPEND, so mask 5
            // replaces context and overflow only.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fuse");
            }
            if ((mask & 1) != 0) {
                context = DefaultHolder.INSTANCE;
            }
            if ((mask & 2) != 0) {
                capacity = -3;
            }
            if ((mask & 4) != 0) {
                onBufferOverflow = BufferOverflow.SUSPEND;
            }
            return $this.fuse(context, capacity, onBufferOverflow);
        }
    }
}
