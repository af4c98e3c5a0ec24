package unnamed;

import dagger.hilt.internal.GeneratedComponentManager;

import android.app.Service;

import com.dorvira.alsong.service.AlsongService;

public abstract class InjectedService
        extends Service
        implements GeneratedComponentManager {
    public volatile ServiceComponentHolder componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public ServiceComponentHolder createComponentManager() {
        return new ServiceComponentHolder(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ServiceComponentHolder getComponentManager() {
        // Double-checked locking. Because the field is volatile, other threads never see a
        // half-built manager.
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
        // The flag makes sure injection happens only once per instance.
        if (!injected) {
            injected = true;
            ((AlsongServiceInjector) generatedComponent()).injectAlsongService(((AlsongService) ActivityUnwrapper.unsafeCast(this)));
        }
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate(), so injected fields are already set when that
        // call runs.
        inject();
        super.onCreate();
    }

}
