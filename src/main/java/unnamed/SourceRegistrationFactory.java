/*
 * Wraps creation of the Android measurement API builder for web source registration requests,
 * passing the source parameter list and web destination through unchanged.
 */
package unnamed;

import android.adservices.measurement.WebSourceRegistrationRequest;
import android.net.Uri;

import java.util.List;

public abstract class SourceRegistrationFactory {

    public static WebSourceRegistrationRequest.Builder createSourceRegistrationBuilder(List sourceParams, Uri webDestination) {
        return new WebSourceRegistrationRequest.Builder(sourceParams, webDestination);
    }
}
