/*
 * Supplies a Map on demand. EMPTY always yields an immutable empty map, while DEFAULT comes from a
 * MapBuilder built once when the interface initialises.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

/** An interface for providing maps. */
public interface MapProvider {
  MapProvider EMPTY =
      new MapProvider() {
        @Override
        public Map getMap() {
          return Collections.emptyMap();
        }
      };

  MapProvider DEFAULT = new MapBuilderHolder.MapBuilder().build();

  Map getMap();
}
