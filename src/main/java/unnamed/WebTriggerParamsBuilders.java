/*
 * Creates a platform WebTriggerParams.Builder for the given trigger URI, for ad-services
 * measurement.
 */
package unnamed;

import android.adservices.measurement.WebTriggerParams;
import android.net.Uri;

public abstract class WebTriggerParamsBuilders {
    public static WebTriggerParams.Builder newBuilder(Uri triggerUri) {
        return new WebTriggerParams.Builder(triggerUri);
    }
}
