/*
 * Caches items in two maps split by each item's isTrue flag, so the same key can hold different
 * items in each map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ItemCache {
   public final Map falseEntries = new HashMap<>();
   public final Map trueEntries = new HashMap<>();

   public CachedItem get(CacheKey key, boolean isTrue) {
      // The flag picks the map, so a lookup must pass the same flag the stored item reports, or it
      // misses.
      Map map = this.selectMap(isTrue);
      return (CachedItem) map.get(key);
   }

   public final Map selectMap(boolean isTrue) {
      Map map;
      if (isTrue) {
         map = this.trueEntries;
      } else {
         map = this.falseEntries;
      }

      return map;
   }

   public void put(CacheKey key, CachedItem item) {
      // The item itself decides its map, so put and remove need no flag argument.
      Map map = this.selectMap(item.isTrue());
      map.put(key, item);
   }

   // Removes the entry only if it is still mapped to the given item.
   public void remove(CacheKey key, CachedItem item) {
      Map map = this.selectMap(item.isTrue());
      Object current = map.get(key);
      // Equality rather than identity is checked, and a null current value never matches.
      if (item.equals(current)) {
         map.remove(key);
      }

   }
}
