/*
 * Keeps the application's Hilt component inside an ApplicationComponentManager whose lambda builds
 * AppComponent with this application as its context module. generatedComponent and
 * hiltInternalInject both reach the component through that manager.
 */
package unnamed;

import android.app.Application;

import androidx.annotation.CallSuper;

import com.dorvira.alsong.AlsongAndroid;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Generated Hilt base of AlsongAndroid: builds the application component on first use and injects
 * the application's fields once, at the start of onCreate.
 */
public abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder {
    /**
     * This flag is not reset, so later calls to hiltInternalInject, including ones from a
     * subclass, inject nothing.
     */
    private boolean injected = false;

    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
            () -> AppComponent.builder().module(new ApplicationContextModule(BaseApplication.this)).build());

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onCreate() {
        // Injection comes before super.onCreate, so a subclass onCreate that calls super first
        // already sees its injected fields.
        hiltInternalInject();
        super.onCreate();
    }

    protected void hiltInternalInject() {
        if (!injected) {
            // The flag is set before the inject call, so a re-entrant call during injection
            // returns without injecting twice.
            injected = true;
            ((AppComponentBase) generatedComponent()).injectAlsongAndroid(UnsafeCasts.<AlsongAndroid>unsafeCast(this));
        }
    }
}
