/*
 * A memory cache that keeps nothing: get always returns null, set discards the bitmap, and
 * trimMemory has nothing to free, so every lookup misses.
 */
package unnamed;

import android.graphics.Bitmap;

import coil.memory.MemoryCache;

import java.util.Map;

public final class NoOpMemoryCache implements CoilMemoryCache {
    @Override
    public MemoryCache.Value get(final MemoryCache.Key key) {
        return null;
    }

    @Override
    public void set(final MemoryCache.Key key, final Bitmap bitmap, final Map map, final int size) {
    }

    @Override
    public void trimMemory(final int level) {
    }
}
