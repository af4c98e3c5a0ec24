package unnamed;

import dagger.hilt.internal.GeneratedComponentManager;

import android.app.Service;

import com.dorvira.alsong.service.HeadsetService;

/**
 * Base service that creates its component lazily and injects itself in onCreate().
 */
public abstract class HiltService extends Service implements GeneratedComponentManager {
  public final Object lock = new Object();
  /**
   * Volatile so that a holder published under the lock is visible to threads that skip it.
   */
  public volatile ServiceComponentHolder serviceComponent;

  // Set once inject() has run so that injection happens only once.
  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return getServiceComponent().generatedComponent();
  }

  public ServiceComponentHolder createServiceComponent() {
    return new ServiceComponentHolder(this);
  }

  public final ServiceComponentHolder getServiceComponent() {
    // Double-checked locking: the second check stops two racing threads from each creating a
    // holder.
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
      // Flag set first so a repeated call never injects twice.
      injected = true;
      ((ServiceInjector) generatedComponent()).injectService((HeadsetService) ActivityUnwrapper.unwrap(this));
    }
  }

  @Override
  public void onCreate() {
    // Injection precedes super.onCreate(), so injected fields are set before any base onCreate
    // logic.
    inject();
    super.onCreate();
  }
}
