/*
 * Base for a bottom sheet dialog that Hilt injects. On attach it wraps the host context in a
 * component-aware ContextWrapper, then once per instance casts the fragment component to
 * AdRemovalDialogListener and hands this object, cast to AdRemovalDialog, to
 * injectAdRemovalDialog. getContext, onGetLayoutInflater and the default ViewModel factory all go
 * through that wrapper or component. The component manager is created lazily and shared by
 * generatedComponent and the injection step.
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

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class HiltAdRemovalDialog extends BottomSheetDialogFragment implements GeneratedComponentManager {
    public HiltAdRemovalDialog() {
        super();
    }

    /**
     * Lock for the double-checked creation in getComponentManager; with the volatile field below
     * it, threads build only one manager.
     */
    public final Object componentLock = new Object();
    public volatile FragmentComponentManager componentManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        inject();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean sameActivity;
        ContextWrapper wrapper = this.componentContext;
        // With no wrapper yet the check passes; once a wrapper exists, attaching to a different
        // activity fails the state check.
        sameActivity = wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity;

        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        inject();
        injectIfNeeded();
    }

    public ContextWrapper componentContext;
    public boolean injected;

    private void inject() {
        // Builds the wrapper only on first use, so later calls keep the context from the first
        // attach.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Despite its name, injected records whether the getContext fix is disabled for this
            // context; getContext uses it when the fragment is detached.
            injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Detached with the fix enabled, this returns null like a plain fragment; with the fix
        // disabled it keeps returning the stored wrapper.
        if (super.getContext() == null && !injected) {
            return null;
        }
        inject();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the component held by the lazily created component manager.
     */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater onto a wrapper makes views inflated here see the fragment's
        // component through their context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
        // The unlocked check skips the lock once the manager exists; the second check inside stops
        // two racing threads from both creating one.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager== null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /** Inject the BottomSheetFragment if it hasn't already been injected */
    public void injectIfNeeded() {
        // Both onAttach overloads call this; setting the flag before injecting makes injection run
        // once per instance.
        if (!injectedFlag) {
            injectedFlag = true;
            AdRemovalDialogListener injectable = (AdRemovalDialogListener) this.generatedComponent();
            AdRemovalDialog fragment = UnsafeCasts.<AdRemovalDialog>unsafeCast(this);
            injectable.injectAdRemovalDialog(fragment);
        }
    }

    public boolean injectedFlag = false;

}
