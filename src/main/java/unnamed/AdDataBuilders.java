/*
 * Supplies a fresh AdData.Builder from Android's ad services API for callers.
 */
package unnamed;

import android.adservices.common.AdData;

public abstract class AdDataBuilders {

    public static AdData.Builder newBuilder() {
        return new AdData.Builder();
    }
}
