/*
 * Base bottom sheet fragment that wires dependency injection through Hilt's fragment component
 * manager. On attach it wraps the host context once, records whether the getContext fix is
 * disabled, then injects at most once. getContext and the layout inflater both hand out the
 * wrapped context, so views and lookups reach the fragment's component. The component manager is
 * created lazily under a lock and is shared by generatedComponent and inject.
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

public abstract class HiltBottomSheetFragment extends BottomSheetDialogFragment implements GeneratedComponentManager {
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean disableGetContextFix;
    public boolean injected = false;
    public ContextWrapper contextWrapper;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        this.initializeContext();
        this.inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper current = this.contextWrapper;
        boolean sameActivity;
        // A null wrapper means this is the first attach. Otherwise the activity behind the
        // existing wrapper must be the one passed now, or checkState throws.
        if (current == null || FragmentComponentManager.findActivity(current) == activity) {
            sameActivity = true;
        } else {
            sameActivity = false;
        }

        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeContext();
        this.inject();
    }

    private void initializeContext() {
        // The null guard means a repeated attach keeps the first wrapper and the first reading of
        // the flag.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        Context context;
        // When there is no host context and the fix is enabled, null is returned, as for a
        // detached fragment. With the fix disabled, the wrapper is returned even while detached.
        if (super.getContext() == null && !this.disableGetContextFix) {
            context = null;
        } else {
            this.initializeContext();
            context = this.contextWrapper;
        }

        return context;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater into a wrapped context lets views inflated by this fragment reach
        // its component.
        inflater = inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
        return inflater;
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the volatile field is read without the lock, then checked again
        // under it, so only one manager is ever created.
        if (this.componentManager == null) {
            Object lock = this.componentManagerLock;
            synchronized (lock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        // Hook called once, by getComponentManager, to build the manager.
        return new FragmentComponentManager(this);
    }

    public void inject() {
        // The flag limits injection to one run, although both onAttach overloads call this method.
        if (!this.injected) {
            this.injected = true;
            ((SongInfoEditFragmentInjector)this.generatedComponent()).injectSongInfoEditFragment(UnsafeCasts.<SongInfoEditFragment>unsafeCast(this));
        }
    }
}
