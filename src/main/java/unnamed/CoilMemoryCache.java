/*
 * Declares how bitmap entries keyed by Coil's MemoryCache.Key are looked up, stored and trimmed.
 */
package unnamed;

import android.graphics.Bitmap;

import coil.memory.MemoryCache;

import java.util.Map;

public interface CoilMemoryCache {
    MemoryCache.Value get(MemoryCache.Key key);

    void set(MemoryCache.Key key, Bitmap drawable, Map map, int i);

    void trimMemory(int level);
}
