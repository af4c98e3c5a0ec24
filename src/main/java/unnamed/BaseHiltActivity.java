/*
 * Base activity that wires Hilt field injection and view-model support into the activity
 * lifecycle. The constructor registers a context-available listener that calls inject(). inject()
 * asks the lazily created ActivityComponentManager for its generated component and injects only
 * once, guarded by the injected flag. onCreate then hands the default creation extras to the
 * component's SavedStateHandleHolder, and onDestroy clears that holder. The default view-model
 * factory is wrapped so Hilt can supply view models.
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

import com.dorvira.alsong.common.BaseFragmentActivity;

public abstract class BaseHiltActivity extends BaseActivity implements GeneratedComponentManager {

    public SavedStateHandleHolder viewModelHelper;

    /**
     * Volatile so the double-checked locking in getComponentManager sees a fully built manager
     * from any thread.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    /**
     * Set before injecting, so repeated context-available events or explicit calls inject at most
     * once.
     */
    public boolean injected = false;

    public BaseHiltActivity() {
        setupInjection();
    }

    /** Injects this activity as soon as a context is available. */
    private void setupInjection() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    /** Hands the default creation extras to the component holder when it is still empty. */
    private void setupViewModelHelper() {
        // The holder is fetched only when the application itself is a Hilt component manager;
        // otherwise viewModelHelper stays null and onDestroy skips clearing it.
        if (getApplication() instanceof GeneratedComponentManager) {
            this.viewModelHelper = getComponentManager().getSavedStateHandleHolder();
            // Extras are set only while the holder reports itself invalid, so a holder that
            // already has extras keeps them.
            if (viewModelHelper.isInvalid()) {
                viewModelHelper.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Returns the component manager, creating it lazily.
     **/
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // The second check inside the lock stops two racing threads from each creating a
                // manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /** Override this method to return a custom @see{ActivityComponentManager}.**/
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Injects this @see{BaseFragmentActivity} once.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((ActivityEntryPoint) generatedComponent())
                    .injectActivity(UnsafeCasts.<BaseFragmentActivity>unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory receives the superclass factory as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViewModelHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModelHelper != null) {
            viewModelHelper.clear();
        }
    }
}
