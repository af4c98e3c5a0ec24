/*
 * Adapts a bitmap pool and an optional array pool to the ArrayPools.ArrayPool interface. Bitmap
 * requests go to bitmapPool. Byte and int arrays come from arrayPool when it is present; without
 * it, fresh arrays are allocated and returned arrays are dropped.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapArrayPoolAdapter implements ArrayPools.ArrayPool {
  public final BitmapPool bitmapPool;
  public final ArrayPoolStore arrayPool;

  public BitmapArrayPoolAdapter(BitmapPool bitmapPool, ArrayPoolStore arrayPoolStore) {
    this.bitmapPool = bitmapPool;
    this.arrayPool = arrayPoolStore;
  }

  @Override
  public byte[] getByteArray(int size) {
    // Without an array pool, each request allocates a new array of exactly size elements.
    if (arrayPool == null) {
      return new byte[size];
    } else {
      return (byte[]) arrayPool.get(size, byte[].class);
    }
  }

  @Override
  public int[] getIntArray(int size) {
    if (arrayPool == null) {
      return new int[size];
    } else {
      return (int[]) arrayPool.get(size, int[].class);
    }
  }

  @Override
  public Bitmap getBitmap(int width, int height, Bitmap.Config format) {
    return bitmapPool.get(width, height, format);
  }

  @Override
  public void putBitmap(Bitmap bitmap) {
    bitmapPool.put(bitmap);
  }

  @Override
  public void putByteArray(byte[] buffer) {
    // With no array pool, the buffer is not kept and is left to the garbage collector.
    if (arrayPool == null) {
      return;
    }

    arrayPool.put(buffer);
  }

  @Override
  public void putIntArray(int[] buffer) {
    if (arrayPool == null) {
      return;
    }

    arrayPool.put(buffer);
  }
}
