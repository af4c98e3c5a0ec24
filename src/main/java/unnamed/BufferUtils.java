/*
 * Copies an exact number of bytes from chunked buffered input into an array, moving from chunk to
 * chunk until the count is met, and fails with a premature-end error if the input runs out first.
 */
package unnamed;

public abstract class BufferUtils {
    public static final void readFully(BufferedInput input, byte[] dst, int offset, int length) {
        Intrinsics.checkNotNullParameter(input, "<this>");
        Intrinsics.checkNotNullParameter(dst, "dst");
        ChunkBuffer chunk = UnsafeReads.prepareReadFirstHead(input, 1);
        if (chunk != null) {
            while (true) {
                int count;
                try {
                    // Each pass takes at most what the current chunk holds; e.g. length 10 over
                    // chunks of 6 and 4 bytes copies 6, then 4, then releases the last head.
                    count = Math.min(length, chunk.getWritePosition() - chunk.getReadPosition());
                    ByteReadPacketKt.readBytesInto(chunk, dst, offset, count);
                } catch (Throwable e) {
                    // the current head is handed back before the failure propagates
                    UnsafeReads.completeReadHead(input, chunk);
                    throw e;
                }
                length -= count;
                offset += count;
                if (length <= 0) {
                    UnsafeReads.completeReadHead(input, chunk);
                    break;
                }
                chunk = UnsafeReads.prepareReadNextHead(input, chunk);
                if (chunk == null) {
                    break;
                }
            }
        }
        if (length > 0) {
            EndOfStream.prematureEnd(length);
            throw new NothingValueException();
        }
    }
}
