/*
 * Hilt base for the delete-songs screen. It lazily builds one ActivityComponentManager, injects
 * the activity once when its context becomes available, and keeps the saved-state holder set up on
 * create and cleared on destroy. View model creation goes through Hilt's activity factory.
 */
package unnamed;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.dorvira.alsong.DeleteSongsActivity;

public abstract class BaseDeleteSongsActivity extends BaseActivity implements GeneratedComponentManager {
    /**
     * Declared volatile so that the double-checked locking in getComponentManager sees a fully
     * built manager from any thread.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock;
    public SavedStateHandleHolder extrasHolder;
    public boolean injected;

    public BaseDeleteSongsActivity() {
        this.componentLock = new Object();
        this.injected = false;
        // Registered in the constructor so the listener is in place before the context becomes
        // available; inject guards against running twice.
        setupInjection();
    }

    public final void setupInjection() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                BaseDeleteSongsActivity.this.inject();
            }
        });
    }

    public final ActivityComponentManager getComponentManager() {
        // Checked once without the lock and again inside it, so only one manager is ever created.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public final void injectIfNeeded() {
        // The holder is set up only when the Application implements GeneratedComponentManager;
        // otherwise extrasHolder stays null and onDestroy skips clearing it.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder componentHolder = getComponentManager().getSavedStateHandleHolder();
            this.extrasHolder = componentHolder;
            // An invalid holder is given this activity's default creation extras.
            if (componentHolder.isInvalid()) {
                this.extrasHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public void inject() {
        if (this.injected) {
            return;
        }
        // The flag is set before injecting, so a reentrant call returns at once.
        this.injected = true;
        ((DeleteSongsActivityInjector) generatedComponent()).inject(UnsafeCasts.<DeleteSongsActivity>unsafeCast(this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the inherited factory so that view models are created through Hilt's activity
        // factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        injectIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is copied to a local before the null check, and the holder is cleared so it is
        // not reused after destroy.
        SavedStateHandleHolder creationExtrasHolder = this.extrasHolder;
        if (creationExtrasHolder != null) {
            creationExtrasHolder.clear();
        }
    }
}
