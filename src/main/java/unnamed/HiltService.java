/*
 * Base for the headset service that creates its service component lazily and injects the service
 * once, at creation. getServiceComponent uses double-checked locking on lock. inject casts the
 * component to ServiceInjector and this instance to HeadsetService.
 */
package unnamed;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Service;

import com.dorvira.alsong.service.HeadsetService;

/**
 * Base service that creates its component lazily and injects itself in onCreate().
 */
public abstract class HiltService extends Service implements GeneratedComponentManager {
  public final Object lock = new Object();
  public volatile ServiceComponentManager serviceComponent;

  // Set once inject() has run so that injection happens only once.
  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return getServiceComponent().generatedComponent();
  }

  public ServiceComponentManager createServiceComponent() {
    return new ServiceComponentManager(this);
  }

  public final ServiceComponentManager getServiceComponent() {
    if (serviceComponent == null) {
      synchronized (lock) {
        if (serviceComponent == null) {
          serviceComponent = createServiceComponent();
        }
      }
    }
    return serviceComponent;
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((ServiceInjector) generatedComponent()).injectHeadsetService(UnsafeCasts.<HeadsetService>unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    // Injection runs before Service.onCreate, so the injected fields are set by the time a
    // subclass's onCreate continues past its super call.
    inject();
    super.onCreate();
  }
}
