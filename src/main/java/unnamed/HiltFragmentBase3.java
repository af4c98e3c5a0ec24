package unnamed;

import dagger.hilt.internal.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.dorvira.alsong.main.AbstractSongListFragment;
import com.dorvira.alsong.main.FolderDetailFragment;

public abstract class HiltFragmentBase3 extends AbstractSongListFragment implements GeneratedComponentManager {
    public HiltFragmentBase3() {
        super();
    }

    public final Object componentLock = new Object();
    public volatile ComponentManager componentManager;

    /**
     * Either onAttach overload may run. injectIfNeeded is guarded by a flag, and inject must run
     * first so the wrapper exists.
     */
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
        // Re-attaching is allowed only to the activity behind the existing wrapper; a different
        // one fails the check.
        sameActivity = wrapper == null || ComponentManager.getActivity(wrapper) == activity;

        Checks.checkArgument(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        inject();
        injectIfNeeded();
    }

    public ContextWrapper componentContext;
    public boolean injected;

    /**
     * The wrapper is created once and kept, even if the base context later changes.
     */
    private void inject() {
        if (componentContext == null) {
            componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
            injected = FragmentContextFixFlag.isFixEnabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null when there is no base context and the flag was off, instead of the old
        // wrapper.
        if (super.getContext() == null && !injected) {
            return null;
        }
        inject();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.createFactory(this, super.getDefaultViewModelProviderFactory());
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
        return layoutInflater.cloneInContext(ComponentManager.createInflaterContext(layoutInflater, this));
    }

    public final ComponentManager getComponentManager() {
        // Double-checked locking. The volatile field makes a fully built manager visible to other
        // threads.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager== null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    /** Inject the Fragment if it hasn't already been injected */
    public void injectIfNeeded() {
        // Set before injecting, so a failed injection is not attempted again.
        if (!injectedFlag) {
            injectedFlag = true;
            OnEventListener2 injectable = (OnEventListener2) this.generatedComponent();
            FolderDetailFragment folderDetailFragment = (FolderDetailFragment) ActivityUnwrapper.unwrap(this);
            injectable.inject(folderDetailFragment);
        }
    }

    public boolean injectedFlag = false;

}
