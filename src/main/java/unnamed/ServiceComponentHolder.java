/*
 * Lazily builds and caches the dependency component for one service, using a builder obtained from
 * the application's entry point.
 */
package unnamed;

import android.app.Application;
import android.app.Service;

public final class ServiceComponentHolder implements GeneratedComponentManager {
   public final Service service;
   public Object component;

   public ServiceComponentHolder(Service service) {
      this.service = service;
   }

   private Object createComponent() {
      Object[] args = new Object[1];
      Application application = this.service.getApplication();
      boolean isComponentManager = application instanceof GeneratedComponentManager;
      args[0] = application.getClass();
      // Fails with a message naming the application's class when the application does not host
      // generated components.
      Checks.checkState(isComponentManager, "Hilt service must be attached to an @HiltAndroidApp Application. Found: %s", args);
      // The service is handed to the builder so that the component is bound to this instance.
      return ((ServiceComponentHolder.ServiceComponentBuilderEntryPoint) EntryPointLookup.get(application, ServiceComponentHolder.ServiceComponentBuilderEntryPoint.class)).builder().setService(this.service).build();
   }

   @Override
   public Object generatedComponent() {
      // Built on the first request and returned unchanged on every later call.
      if (this.component == null) {
         this.component = this.createComponent();
      }

      return this.component;
   }

   public interface ServiceComponentBuilderEntryPoint {
      ServiceComponentBuilder builder();
   }
}
