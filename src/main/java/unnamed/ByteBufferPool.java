/*
 * Supplies ObjectPool with direct buffers of one fixed capacity. It provides a reset that returns
 * a buffer to a cleared big-endian state and a check that rejects any buffer of a different
 * capacity or one that is not direct.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ByteBufferPool extends ObjectPool {
  public final int size;

  public ByteBufferPool(int poolSize, int size) {
    super(poolSize);
    this.size = size;
  }

  @Override
  public ByteBuffer createBuffer() {
    ByteBuffer buffer = ByteBuffer.allocateDirect(this.size);
    Intrinsics.checkNotNull(buffer);
    return buffer;
  }

  public ByteBuffer resetBuffer(ByteBuffer instance) {
    Intrinsics.checkNotNullParameter(instance, "instance");
    // clear() sets position to 0 and limit to capacity but leaves the old bytes in place; the byte
    // order is set back because a user may have switched it to little-endian.
    instance.clear();
    instance.order(ByteOrder.BIG_ENDIAN);
    return instance;
  }

  public void checkBuffer(ByteBuffer instance) {
    Intrinsics.checkNotNullParameter(instance, "instance");
    // A buffer of capacity 4096 handed to a pool built with size 8192 fails here with
    // IllegalStateException.
    if(!(instance.capacity() == this.size)) {
      throw new IllegalStateException("Check failed.".toString());
    } else if(!instance.isDirect()) {
      throw new IllegalStateException("Check failed.".toString());
    }
  }

  @Override
  public Object reset(Object obj) {
    return this.resetBuffer((ByteBuffer)obj);
  }

  @Override
  public void verify(Object obj) {
    this.checkBuffer((ByteBuffer)obj);
  }
}
