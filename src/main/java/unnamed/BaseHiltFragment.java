/*
 * Base fragment that gives Hilt injection a wrapped context. Both onAttach overloads build the
 * ContextWrapper once through initializeContext and then call inject(). inject() injects only
 * once, through the generated component of the lazily created FragmentComponentManager. getContext
 * and onGetLayoutInflater hand out Hilt-aware context wrappers, so views inflated by the fragment
 * see the fragment component. The Activity overload also checks that a repeat attach comes from
 * the same activity, because the wrapper stays bound to the first one.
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

public abstract class BaseHiltFragment extends Fragment implements GeneratedComponentManager {
    /**
     * The wrapped context returned by {@link #getContext()}.
     */
    public ContextWrapper contextWrapper;
    public boolean disableGetContext;

    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper wrapper = contextWrapper;
        // A non-null wrapper means an earlier attach happened, and it must resolve to the same
        // activity. If a retained fragment is attached to a new activity after a configuration
        // change, the activities differ and checkState throws.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initializeContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        inject();
    }

    private void initializeContext() {
        // Built only once, so later attaches reuse the wrapper; the fix-disabled flag is read from
        // the same base context at the same time.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // When detached, super.getContext() is null and null is returned. If the fix-disabled flag
        // is set, the existing wrapper is returned instead.
        if (super.getContext() == null && !disableGetContext) {
            return null;
        }
        initializeContext();
        return contextWrapper;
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
        // Cloning the inflater around a wrapper gives views inflated here a context tied to this
        // fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Returns the component manager, creating it lazily.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Override this method to return a custom ComponentManager with its own logic of creating the
     * component.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Injects this fragment once.
     */
    public void inject() {
        if (!injected) {
            // The flag is set first, so whichever onAttach overload runs, and however many times,
            // injection happens once.
            injected = true;
            TimerSettingFragmentInjector entryPoint = (TimerSettingFragmentInjector) generatedComponent();
            entryPoint.injectTimerSettingFragment(UnsafeCasts.<TimerSettingFragment>unsafeCast(this));
        }
    }
}
