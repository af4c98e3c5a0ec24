/*
 * Builds a platform RouteDiscoveryPreference.Builder from the preferred route categories and the
 * active-scan flag.
 */
package unnamed;

import android.media.RouteDiscoveryPreference;

import java.util.List;

public abstract class RouteDiscoveryPreferenceFactory {
   public static RouteDiscoveryPreference.Builder newBuilder(List routeCategories, boolean activeScan) {
      return new RouteDiscoveryPreference.Builder(routeCategories, activeScan);
   }
}
