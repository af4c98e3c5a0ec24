/*
 * Hilt base fragment that builds its dependency component lazily and injects MyPageFragment
 * members when attached. Both onAttach overloads create the wrapped context on first use and then
 * call inject. inject acts only the first time, through the injected flag. getContext and
 * onGetLayoutInflater hand out Hilt-wrapped contexts. getComponentManager creates the
 * FragmentComponentManager once, using double-checked locking on componentLock.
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

public abstract class InjectedFragment extends Fragment implements GeneratedComponentManager {
    
    /**
     * volatile so that the unlocked first read in getComponentManager sees a manager fully
     * assigned inside the lock.
     */
    public volatile FragmentComponentManager componentManager;
    
    public final Object componentLock = new Object();
    
    public boolean injected = false;
    
    public ContextWrapper injectedContext;
    
    public boolean contextFromHilt;
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        inject();
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = injectedContext;
        // The first attach, with no wrapper yet, always passes. A later attach to a different
        // activity fails this check.
        boolean sameActivity = wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity;
        Preconditions.checkState(sameActivity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );
        ensureContext();
        inject();
    }
    
    private void ensureContext() {
        if (injectedContext == null) {
            // Created only once per instance; later attaches reuse this wrapper, and
            // onAttach(Activity) compares against it.
            injectedContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFromHilt = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    
    @Override
    public Context getContext() {
        // After detach, super.getContext() is null and null is returned. The exception is when the
        // get-context fix is disabled: then the stored wrapper keeps being returned.
        if (super.getContext() == null && !contextFromHilt) {
            return null;
        }
        ensureContext();
        return injectedContext;
    }
    
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
    
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
    
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a Hilt wrapper, so views inflated by this fragment receive the
        // fragment's component context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
    
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
    
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }
    
    public void inject() {
        if (!injected) {
            // The flag is set before injecting, so repeated onAttach calls inject only once. The
            // cast requires this instance to be a MyPageFragment.
            injected = true;
            ((FragmentComponent) generatedComponent()).injectMyPageFragment(
                    ((MyPageFragment) UnsafeCasts.unsafeCast(this))
            );
        }
    }

}
