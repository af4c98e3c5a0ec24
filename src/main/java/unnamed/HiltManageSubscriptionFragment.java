/*
 * Dagger Hilt base for a fragment. On attach it wraps the host context in a component context
 * wrapper and then injects the fragment once through a fragment component that is created lazily.
 * getContext and the layout inflater both hand out component-aware contexts, and the default
 * ViewModel factory is routed through Hilt's fragment factory. The base context, the component
 * manager and the injected flag are each set at most once per instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltManageSubscriptionFragment extends Fragment implements GeneratedComponentManager {
    public ContextWrapper baseContext;
    /**
     * volatile so the double-checked creation in getComponentManager publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * When true, getContext still returns the cached wrapper after the fragment has lost its host
     * context.
     */
    public boolean disableGetContextFallback;
    public final Object componentLock = new Object();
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
        // A later attach to an Activity other than the one behind the existing wrapper fails the
        // precondition, because the wrapper and the injected objects would still belong to the
        // earlier one.
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            valid = false;
        }
        Preconditions.checkState(valid, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeBaseContext();
        inject();
    }

    private void initializeBaseContext() {
        if (this.baseContext == null) {
            // super.getContext is used rather than the override, since the override calls back
            // into this method and would recurse while baseContext is still null.
            this.baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFallback = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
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
            // The flag is set before injecting, so attaching again through either onAttach
            // overload does not inject a second time.
            this.injected = true;
            ((ManageSubscriptionInjector) generatedComponent()).injectManageSubscriptionFragment(UnsafeCasts.<ManageSubscriptionFragment>unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // After the host context is gone this returns null, unless the fallback is disabled, in
        // which case the cached wrapper is returned.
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
        // The inflater is cloned around a wrapper built for this fragment, so views inflated
        // through it get the fragment's component context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
