/*
 * MemoryCacheDelegate that only writes. set forwards each bitmap to the Coil cache with a computed
 * size, while get always misses and trimMemory does nothing.
 */
package unnamed;

import android.graphics.Bitmap;

import coil.memory.MemoryCache;

import java.util.Map;

public final class MemoryCacheAdapter implements MemoryCacheDelegate {
    public final CoilMemoryCache delegate;

    public MemoryCacheAdapter(CoilMemoryCache delegate) {
        this.delegate = delegate;
    }

    @Override
    public MemoryCache.Value get(MemoryCache.Key key) {
        return null;
    }

    @Override
    public void set(MemoryCache.Key key, Bitmap bitmap, Map extras) {
        // The size is worked out from the bitmap itself by BitmapSizer.
        this.delegate.set(key, bitmap, extras, BitmapSizer.sizeOf(bitmap));
    }

    @Override
    public void trimMemory(int level) {
    }
}
