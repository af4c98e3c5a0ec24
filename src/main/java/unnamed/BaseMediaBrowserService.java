/*
 * Service base that makes its ServiceComponentManager lazily under a lock. generatedComponent asks
 * that manager for the component, and inject casts the component to MediaServiceBinder to inject
 * the service.
 */
package unnamed;

import androidx.media.MediaBrowserServiceCompat;

import com.dorvira.alsong.service.AlsongMediaBrowserService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Generated Hilt base of AlsongMediaBrowserService (Hilt_AlsongMediaBrowserService): injects the
 * service once, before super.onCreate().
 */
public abstract class BaseMediaBrowserService extends MediaBrowserServiceCompat implements GeneratedComponentManager {
    /**
     * This field is volatile so that a manager published inside the lock is seen fully built by
     * threads that read it outside the lock.
     */
    private volatile ServiceComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * This is protected so a subclass can supply another manager, and it runs at most once, inside
     * the lock.
     */
    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    /**
     * The outer null test skips the lock once the manager exists. The inner test stops two threads
     * that both saw null from building two managers.
     */
    public final ServiceComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected void inject() {
        if (!injected) {
            // The flag is set first, so a second onCreate or a re-entrant call does nothing.
            injected = true;
            ((MediaServiceBinder) generatedComponent()).injectAlsongMediaBrowserService(UnsafeCasts.<AlsongMediaBrowserService>unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
