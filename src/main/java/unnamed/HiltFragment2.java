package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltFragment2 extends Fragment implements GeneratedComponentSource {
    public ContextWrapper baseContext;
    public volatile FragmentComponentHolder componentManager;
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
        // This check fails when the fragment, still holding its first wrapper, is attached to a
        // different activity, as happens with retained fragments.
        boolean valid = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.baseContext;
        if (contextWrapper != null && FragmentComponentHolder.findActivity(contextWrapper) != activity) {
            valid = false;
        }
        Checks.checkState(valid, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // Has no effect once the wrapper exists. The first attach fixes both the wrapper and the
        // fallback flag.
        initializeBaseContext();
        inject();
    }

    private void initializeBaseContext() {
        if (this.baseContext == null) {
            this.baseContext = FragmentComponentHolder.createContextWrapper(super.getContext(), this);
            // Read together with the wrapper's creation. This flag alone decides whether
            // getContext can return the wrapper after detach.
            this.disableGetContextFallback = FragmentContextFixFlag.isFixEnabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentHolder getComponentManager() {
        // The holder is created lazily under the lock. The volatile field lets the unlocked first
        // check see a fully built holder.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public FragmentComponentHolder createComponentManager() {
        return new FragmentComponentHolder(this);
    }

    public void inject() {
        // Guards against a second injection, since both onAttach overloads reach this method.
        if (!this.injected) {
            this.injected = true;
            ((ManageSubscriptionInjector) generatedComponent()).injectManageSubscriptionFragment((ManageSubscriptionFragment) ActivityUnwrapper.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null while detached unless the flag is set. Otherwise it may create and return
        // the wrapper.
        if (super.getContext() == null && !this.disableGetContextFallback) {
            return null;
        }
        initializeBaseContext();
        return this.baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The clone carries the component-aware context into views inflated by this fragment.
        return onGetLayoutInflater.cloneInContext(FragmentComponentHolder.createInflaterContext(onGetLayoutInflater, this));
    }
}
