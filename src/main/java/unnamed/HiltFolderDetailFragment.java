/*
 * Base for a song list fragment that Hilt injects. Attaching wraps the host context in a
 * component-aware ContextWrapper and then, once per instance, casts the fragment component to
 * FragmentComponent and passes this object, cast to FolderDetailFragment, to
 * injectFolderDetailFragment. The same wrapper backs getContext and the layout inflater, and the
 * component backs the default ViewModel factory. A lazily built, lock-guarded component manager
 * supplies the component for both injection and generatedComponent.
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

import com.dorvira.alsong.main.AbstractSongListFragment;
import com.dorvira.alsong.main.FolderDetailFragment;

public abstract class HiltFolderDetailFragment extends AbstractSongListFragment implements GeneratedComponentManager {
    public HiltFolderDetailFragment() {
        super();
    }

    /**
     * Lock for creating componentManager; together with the volatile field it ensures a single
     * manager even under concurrent first calls.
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
        // Passes on first attach, when no wrapper exists; a later attach to another activity fails
        // the state check below.
        sameActivity = wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity;

        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        inject();
        injectIfNeeded();
    }

    public ContextWrapper componentContext;
    public boolean injected;

    private void inject() {
        // Wrapper is created only once, from the context seen at the first attach, and reused
        // afterwards.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Stores whether the getContext fix is disabled, which decides what getContext returns
            // after detach.
            injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // If detached and the fix is enabled, behave like a plain fragment and return null;
        // otherwise return the stored wrapper.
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
        // Inflated views get a context wrapping this inflater, so they can reach the fragment's
        // component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: fast path without the lock, second check under it so only one
        // thread creates the manager.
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

    /** Inject the Fragment if it hasn't already been injected */
    public void injectIfNeeded() {
        // Called from both onAttach overloads; the flag is set first so the fragment is injected
        // only once.
        if (!injectedFlag) {
            injectedFlag = true;
            FragmentComponent injectable = (FragmentComponent) this.generatedComponent();
            FolderDetailFragment folderDetailFragment = UnsafeCasts.<FolderDetailFragment>unsafeCast(this);
            injectable.injectFolderDetailFragment(folderDetailFragment);
        }
    }

    public boolean injectedFlag = false;

}
