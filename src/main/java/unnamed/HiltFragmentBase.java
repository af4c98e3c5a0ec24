/*
 * Base for the music-info fragment that creates its dependency component on first use and injects
 * the fragment once per instance. Attaching through either onAttach overload wraps the host
 * context and calls inject, and the injected flag stops it from running twice. getContext returns
 * the wrapper, and inflated views receive it too. ViewModels get Hilt's fragment factory wrapped
 * around the default one. componentManager is built with double-checked locking on componentLock.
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

import com.dorvira.alsong.main.MusicInfoFragment;

public abstract class HiltFragmentBase extends Fragment implements GeneratedComponentManager {

  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  // Set once inject() has run so that injection happens only once.
  public boolean injected = false;

  public boolean baseContextReady;

  // Created lazily in ensureBaseContext().
  public ContextWrapper baseContext;

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureBaseContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails if the fragment already holds a wrapper for a different activity, as happens when a
    // kept instance is attached again.
    Preconditions.checkState(
        baseContext == null || FragmentComponentManager.findActivity(baseContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    ensureBaseContext();
    inject();
  }

  private void ensureBaseContext() {
    if (baseContext == null) {
      baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Set only together with the wrapper, so getContext reaches this method with a null host
      // context only when the wrapper already exists.
      baseContextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  // Returns null while the fragment has no Context, unless baseContextReady is set.
  @Override
  public Context getContext() {
    // When baseContextReady is set, the wrapper stays available after detach; otherwise a detached
    // fragment reports no context.
    if (super.getContext() == null && !baseContextReady) {
      return null;
    }
    ensureBaseContext();
    return baseContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get the Hilt wrapper as their context.
    return layoutInflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  /**
   * Returns the {@link ComponentManager}, creating it on first use.
   */
  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Re-checked under the lock so that concurrent callers create only one manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates and returns the {@link ComponentManager}. */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public void inject() {
    if (!injected) {
      // Assumes this instance is a MusicInfoFragment and the component implements
      // MusicInfoFragmentInjector.
      injected = true;
      ((MusicInfoFragmentInjector) generatedComponent()).injectMusicInfoFragment(UnsafeCasts.<MusicInfoFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
