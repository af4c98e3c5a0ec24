/*
 * Base for the album-songs fragment that builds its dependency component lazily and injects the
 * fragment once when it attaches. Both onAttach overloads wrap the host context and call inject,
 * and the injected flag prevents a second injection when both run. getContext and the layout
 * inflater hand out Hilt's context wrapper. The default ViewModel factory is routed through Hilt's
 * fragment factory. The component manager is created on first use with double-checked locking.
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

/**
 * Base fragment that creates its component lazily and injects itself when attached.
 */
public abstract class HiltFragment extends AbstractAlbumListFragment implements GeneratedComponentManager {

  /**
   * Volatile, so a manager published by one thread under componentLock is seen fully by other
   * threads.
   */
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
    // A fragment that already holds a wrapper for a different activity fails here instead of
    // keeping the old wrapper.
    Preconditions.checkState(
        baseContext == null || FragmentComponentManager.findActivity(baseContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    ensureBaseContext();
    inject();
  }

  /**
   * Returns the {@link ComponentManager}, creating it on first use.
   */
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

  /**
   * Creates and returns the {@link ComponentManager}.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public final void ensureBaseContext() {
    if (baseContext == null) {
      baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // baseContextReady is set only here, together with the wrapper. Whenever this flag lets
      // getContext skip its null check, the wrapper therefore already exists.
      baseContextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public void inject() {
    if (!injected) {
      // The subclass must be an AlbumSongsFragment and the component must be a FragmentComponent
      // for this call to succeed.
      injected = true;
      ((FragmentComponent) generatedComponent()).injectAlbumSongsFragment(UnsafeCasts.<AlbumSongsFragment>unsafeCast(this));
    }
  }

  // Returns null while the fragment has no Context, unless baseContextReady is set.
  @Override
  public Context getContext() {
    // When the flag is set, the wrapper keeps being returned even after the fragment loses its
    // host context.
    if (super.getContext() == null && !baseContextReady) {
      return null;
    }
    ensureBaseContext();
    return baseContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated for this fragment see the Hilt wrapper as their context instead of the plain
    // inflater context.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
