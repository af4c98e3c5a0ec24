/*
 * Dagger Hilt base for a multi-select fragment that injects itself as an album fragment. Each
 * onAttach overload builds the component context wrapper once and then injects through a lazily
 * created fragment component. getContext, the layout inflater and the default ViewModel factory
 * all go through Hilt's fragment machinery. The injected flag and the cached wrapper keep every
 * step to one run per instance.
 */
package unnamed;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

public abstract class HiltSupportFragment extends BaseMultiSelectFragment implements GeneratedComponentManager {
    public ContextWrapper baseContext;
    public volatile FragmentComponentManager componentManager;
    public boolean disableGetContextFallback;
    public final Object componentLock = new Object();
    /**
     * Guards inject so the two onAttach overloads, which may both run, inject only once.
     */
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeBaseContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        boolean valid = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.baseContext;
        // Checks that a repeated attach comes from the same Activity as the cached wrapper; a
        // different one fails the precondition below with an IllegalStateException.
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            valid = false;
        }
        Preconditions.checkState(valid, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeBaseContext();
        inject();
    }

    private void initializeBaseContext() {
        if (this.baseContext == null) {
            // Reads the host context through super, because this class's getContext would re-enter
            // this method before the field is set.
            this.baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFallback = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the volatile read skips the lock after creation, and the second
        // check under componentLock stops two threads from each creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((FragmentComponent) generatedComponent()).injectAlbumFragment(UnsafeCasts.<AlbumFragment>unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Once the fragment is detached, null comes back unless the fallback flag was disabled at
        // attach time.
        if (super.getContext() == null && !this.disableGetContextFallback) {
            return null;
        }
        initializeBaseContext();
        return this.baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Each inflater is cloned over a component wrapper, so views it inflates see this
        // fragment's component context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
