/*
 * Base fragment that wraps its context in a component-aware wrapper and injects AdRemoveFragment
 * dependencies when attached. Both onAttach overloads create the wrapper once and inject once.
 * getContext and the layout inflater hand out wrapped contexts, so code below the fragment sees
 * the component. The component manager is created lazily under a lock and shared by every call.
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

public abstract class HiltAdRemoveFragment extends Fragment implements GeneratedComponentManager {
   public ContextWrapper contextWrapper;
   public boolean contextWrapperCreated;
   public volatile FragmentComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public void onAttach(Context context) {
      super.onAttach(context);
      this.initContext();
      this.inject();
   }

   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper contextWrapper = this.contextWrapper;
      // A second attach to a different activity fails this check, because the wrapper from the
      // first attach would point at the wrong activity.
      Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initContext();
      this.inject();
   }

   private void initContext() {
      if (this.contextWrapper == null) {
         // Created only on the first call, so later attaches and getContext calls reuse it.
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         // True when the framework fix is disabled. In that case getContext keeps returning the
         // wrapper even after the superclass context becomes null.
         this.contextWrapperCreated = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   public Context getContext() {
      // Returns null before attach, and also after detach unless contextWrapperCreated is set.
      if (super.getContext() == null && !this.contextWrapperCreated) {
         return null;
      } else {
         this.initContext();
         return this.contextWrapper;
      }
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // Views inflated through the returned clone get a context wrapped for this fragment's
      // component.
      LayoutInflater clonedInflater = inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
      return clonedInflater;
   }

   public final FragmentComponentManager componentManager() {
      // Double-checked locking: only one thread creates the manager, and later calls read the
      // volatile field without taking the lock.
      if (this.componentManager == null) {
         Object lock = this.componentLock;
         synchronized (lock) {
            if (this.componentManager == null) {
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
      if (!this.injected) {
         // Set before injecting, so whichever onAttach callback runs second does not inject again.
         this.injected = true;
         AdRemoveFragmentInjector injector = (AdRemoveFragmentInjector) generatedComponent();
         AdRemoveFragment fragment = UnsafeCasts.<AdRemoveFragment>unsafeCast(this);
         injector.injectAdRemoveFragment(fragment);
      }

   }

}
