/*
 * Builder contract: setService returns the builder for chaining, then build creates the
 * ServiceComponent.
 */
package unnamed;

import android.app.Service;

public interface ServiceComponentBuilder {
    ServiceComponentBuilder setService(Service service);
    ServiceComponent build();
}
