/*
 * Dagger Hilt base for the lock-screen activity. The constructor registers a listener that injects
 * the activity once, through a lazily created activity component, when a context becomes
 * available. onCreate then fetches the saved-state holder from the component manager if the
 * application hosts a generated component, and onDestroy clears that holder. The component manager
 * is created under a lock with double-checked access.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.dorvira.alsong.lockscreen.LockScreenActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class LockScreenHiltActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public SavedStateHandleHolder viewModelHolder;

    public LockScreenHiltActivity() {
        // Registered in the constructor so injection runs during super.onCreate, before
        // injectIfNeeded and before any subclass code that follows that call.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                LockScreenHiltActivity.this.inject();
            }
        });
    }

    private void injectIfNeeded() {
        // When the application does not provide a generated component, viewModelHolder stays null
        // and onDestroy skips clearing it.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder componentHolder = componentManager().getSavedStateHandleHolder();
            this.viewModelHolder = componentHolder;
            // A holder that reports itself invalid is given this activity's default ViewModel
            // creation extras.
            if (componentHolder.isInvalid()) {
                this.viewModelHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // The volatile field lets the unlocked read see a complete manager, and the lock keeps two
        // threads from creating two of them.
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

    public void inject() {
        if (!this.injected) {
            // The flag is set first, so any later context-available callback does not inject
            // again.
            this.injected = true;
            ((LockScreenHandler) generatedComponent()).onLockScreen(UnsafeCasts.<LockScreenActivity>unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        injectIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Read once into a local; it is null when injectIfNeeded found no generated component on
        // the application.
        SavedStateHandleHolder creationExtrasHolder = this.viewModelHolder;
        if (creationExtrasHolder != null) {
            creationExtrasHolder.clear();
        }
    }
}
