/*
 * Hilt base for PlaybarFragment: it wraps the fragment's context so inflated views and lookups see
 * the fragment's component, lazily builds that component manager, and performs member injection on
 * attach. Attach creates the wrapper before injecting, because injection goes through
 * generatedComponent, and the inflater and getContext both hand out the wrapper rather than the
 * raw context. A second attach to a different activity fails the precondition check.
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

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltPlaybarFragment extends Fragment implements GeneratedComponentManager {
    public ContextWrapper contextWrapper;
    public boolean disableGetContext;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around a fresh component wrapper so views inflated by this
        // fragment use the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // A null wrapper means first attach; otherwise the wrapper's activity must be the one
        // attaching now.
        boolean valid = wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity;
        Preconditions.checkState(valid, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.createContextWrapperIfNeeded();
        this.inject();
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        this.createContextWrapperIfNeeded();
        this.inject();
    }

    private void createContextWrapperIfNeeded() {
        if(this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // The wrapper is made once and kept across detach; the flag is read from the same base
            // context.
            this.disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public Context getContext() {
        // Returns null while detached unless the context fix is disabled, in which case the cached
        // wrapper from the last attach is returned.
        if(super.getContext() == null && !this.disableGetContext) {
            return null;
        }
        this.createContextWrapperIfNeeded();
        return this.contextWrapper;
    }

    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final FragmentComponentManager getComponentManager() {
        // Checked again under componentLock with the volatile field, so concurrent callers share
        // one manager.
        if(this.componentManager == null) {
            Object object = this.componentLock;
            synchronized(object) {
                if(this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void inject() {
        if(!this.injected) {
            // The flag is set first, so when both onAttach overloads run and each calls inject,
            // the injection happens only once.
            this.injected = true;
            ((PlaybarFragmentEntryPoint)this.generatedComponent()).injectPlaybarFragment(UnsafeCasts.<PlaybarFragment>unsafeCast(this));
        }
    }
}
