package unnamed;

import dagger.hilt.internal.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dorvira.alsong.equalizer.UserEqualizerPrestListFragment;

/**
 * Fragment base that wraps the host context for Hilt and injects UserEqualizerPrestListFragment at
 * most once.
 */
public abstract class HiltEqualizerPrestListFragmentBase extends Fragment implements GeneratedComponentManager {
    public ContextWrapper componentContext;
    public boolean disableGetContext;
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * One attach can reach both overloads. The wrapper is only created while it is null, and
     * injected blocks the second inject.
     */
    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        boolean sameContext = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A retained instance attached to a new activity is rejected rather than reusing a
        // component tied to the old activity.
        if (contextWrapper != null && ComponentManager.unwrapActivity(contextWrapper) != activity) {
            sameContext = false;
        }
        Checks.checkArgument(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        // Runs once; every later attach keeps the first wrapper.
        if (this.componentContext == null) {
            this.componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContext = FragmentContextFixFlag.isFixEnabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Returns null until attached, unless the fix flag captured during initialization is set.
        if (super.getContext() == null && !this.disableGetContext) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.create(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * The cloned inflater carries the component-aware context into the inflated views.
     */
    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return inflater.cloneInContext(ComponentManager.createInflaterContext(inflater, this));
    }

    /**
     * Double-checked locking on componentLock. Because the field is volatile, a reader never sees
     * a half-built manager.
     */
    public final ComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    public void inject() {
        if (!this.injected) {
            // Flag flipped first, so re-entry during injection does nothing.
            this.injected = true;
            ((UserEqualizerPrestListFragmentInjector) generatedComponent()).inject((UserEqualizerPrestListFragment) ActivityUnwrapper.unwrap(this));
        }
    }
}
