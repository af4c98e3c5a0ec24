/*
 * Moves readable bytes from one buffer into another buffer's writable area, first making room at
 * the end when needed.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class ChunkBufferUtils {

   public static final int transferTo(Buffer buffer, Buffer other, int maxCopySize) {
      Intrinsics.checkNotNullParameter(buffer, "<this>");
      Intrinsics.checkNotNullParameter(other, "other");
      // For example, 6 readable bytes with a maxCopySize of 100 gives a size of 6. The source then
      // loses exactly those bytes and the destination gains them.
      int size = Math.min(other.getWritePosition() - other.getReadPosition(), maxCopySize);
      if (buffer.getLimit() - buffer.getWritePosition() <= size) {
         ensureWriteSpace(buffer, size);
      }

      ByteBuffer destination = buffer.getMemory();
      int destinationOffset = buffer.getWritePosition();
      buffer.getLimit();
      ByteBuffer source = other.getMemory();
      int sourceOffset = other.getReadPosition();
      other.getWritePosition();
      MemoryUtils.copyTo(source, destination, sourceOffset, size, destinationOffset);
      other.discardExact(size);
      buffer.commitWritten(size);
      return size;
   }

   public static final void ensureWriteSpace(Buffer buffer, int writeSize) {
      // Free room is the capacity minus the write position, which counts the gap past the limit.
      // With a capacity of 24, a write position of 16 and a limit of 20, a 6-byte write fits, and
      // because 16 + 6 exceeds 20 the end gap is released.
      if (buffer.getLimit() - buffer.getWritePosition() + (buffer.getCapacity() - buffer.getLimit()) < writeSize) {
         throw new IllegalArgumentException("Can't append buffer: not enough free space at the end");
      }
      if (buffer.getWritePosition() + writeSize - buffer.getLimit() > 0) {
         buffer.releaseEndGap();
      }
   }
}
