/*
 * Hilt base service that creates its ServiceComponentManager lazily, using double-checked locking
 * on componentLock. onCreate injects AlsongService members before calling super.onCreate(), so
 * injected fields are set before Service.onCreate runs.
 */
package unnamed;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Service;

import com.dorvira.alsong.service.AlsongService;

public abstract class InjectedService
        extends Service
        implements GeneratedComponentManager {
    /**
     * volatile so that the unlocked first read in getComponentManager sees a manager fully
     * assigned inside the lock.
     */
    public volatile ServiceComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ServiceComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public void inject() {
        if (!injected) {
            // The flag is set first, so a repeated inject call does nothing. The cast requires
            // this instance to be an AlsongService.
            injected = true;
            ((AlsongServiceInjector) generatedComponent()).injectAlsongService(UnsafeCasts.<AlsongService>unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }

}
