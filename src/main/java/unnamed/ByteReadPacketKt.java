/*
 * Copies a requested number of readable bytes from a buffer into an array at an offset, then
 * advances the buffer's read position past them.
 */
package unnamed;

import java.io.EOFException;
import java.nio.ByteBuffer;

import kotlin.Unit;

public abstract class ByteReadPacketKt {
   public static final void readBytesInto(Buffer2 $this$readBytesInto, byte[] destination, int offset, int length) {
      try {
         Intrinsics.i($this$readBytesInto, "<this>");
         Intrinsics.i(destination, "destination");
         ByteBuffer buffer = $this$readBytesInto.getMemory();
         int p = $this$readBytesInto.getReadPosition();
         // Readable bytes lie between the read and write positions. For example, read 4 and write
         // 10 leave 6, so a length of 8 throws EOFException before anything is copied.
         int remaining = $this$readBytesInto.getWritePosition() - p;
         if (remaining < length) {
            throw new EOFException("Not enough bytes to read a byte array of size " + length + ".");
         } else {
            ByteBuffers.copyTo(buffer, destination, p, length, offset);
            Unit unit = Unit.INSTANCE;
            // Discarding only after the copy moves the read position past exactly the bytes just
            // taken, so the next read starts right after them.
            $this$readBytesInto.discardExact(length);
         }
      } catch (Throwable undeclared) {
         // Any throwable, including the checked EOFException, leaves unchanged even though the
         // method declares no throws clause.
         throw sneakyThrow(undeclared);
      }
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
