/*
 * Hilt base for the lyric-edit fragment: attaching wraps the host context for the fragment's
 * component and injects once, and getContext and onGetLayoutInflater return context tied to that
 * wrapper. The component manager is built lazily, one per fragment instance, and the injected flag
 * blocks a second injection when the fragment is attached again.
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

import com.dorvira.alsong.lyricedit.LyricEditFragment;

public abstract class HiltLyricEditFragmentBase extends Fragment implements GeneratedComponentManager {
    public ContextWrapper componentContext;
    public boolean disableGetContext;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        // The superclass attach runs first, since the wrapper is built from super.getContext().
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        boolean sameContext = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A re-attach must come from the same activity that the existing wrapper resolves to;
        // otherwise checkState throws.
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameContext = false;
        }
        Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            // The flag is read from the same host context, and both values stay fixed after the
            // first call.
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // With no host context, null is returned unless the fix flag is disabled, in which case
        // the wrapper built earlier is returned.
        if (super.getContext() == null && !this.disableGetContext) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Inflated views get a context built from the inflater and this fragment rather than the
        // plain host context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final FragmentComponentManager componentManager() {
        // The unsynchronized check skips locking once the manager exists; the second check under
        // componentLock ensures only one manager is created.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Subclasses may override this to supply a different manager; componentManager calls it at
     * most once per instance.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void inject() {
        // The flag is set before the injector runs, so a later attach does not inject a second
        // time.
        if (!this.injected) {
            this.injected = true;
            ((LyricEditListener) generatedComponent()).injectLyricEditFragment(UnsafeCasts.<LyricEditFragment>unsafeCast(this));
        }
    }
}
