/*
 * Hilt base for ArtistFragment. On attach it wraps the host context so lookups resolve through a
 * fragment-level component, then injects the fragment once. The component manager is created
 * lazily under double-checked locking, and the layout inflater is cloned onto a wrapped context.
 * Both onAttach overloads run ensureContext before inject, because injection needs the component
 * that the wrapped context reaches.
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
import com.dorvira.alsong.main.ArtistFragment;

public abstract class HiltArtistFragment extends AbstractSongListFragment implements GeneratedComponentManager {
  /**
   * Built on the first attach and kept for later attaches; the Activity overload compares its
   * activity against the new one.
   */
  public ContextWrapper contextWrapper;
  /**
   * When true, getContext keeps returning the wrapper even after the base context has become null.
   */
  public boolean fromBaseContext;
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  /**
   * Makes inject a one-time step even though both onAttach overloads call it.
   */
  public boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.ensureContext();
    this.inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A later attach is allowed only to the same activity the existing wrapper was built on; a
    // different activity throws IllegalStateException.
    Preconditions.checkState(this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    this.ensureContext();
    this.inject();
  }

  private void ensureContext() {
    // Only the first call builds the wrapper and reads the flag; later calls keep both as they
    // are.
    if(this.contextWrapper == null) {
      this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      this.fromBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // When detached the result is null, unless the flag is set, in which case the wrapper is
    // returned instead.
    if(super.getContext() == null && !this.fromBaseContext) {
      return null;
    }
    else {
      this.ensureContext();
      return this.contextWrapper;
    }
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
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
    // Views inflated through this inflater get a context tied to this fragment's component rather
    // than the bare activity.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  public final FragmentComponentManager getComponentManager() {
    // The volatile field lets the unlocked first check see a fully built manager; the second check
    // under the lock stops two threads from each creating one.
    if(this.componentManager == null) {
      synchronized(this.componentLock) {
        if(this.componentManager == null) {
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
    if(!this.injected) {
      // The flag is set before injecting, so a re-entrant call during injection does not inject
      // twice.
      this.injected = true;
      ((FragmentComponent)this.generatedComponent()).injectArtistFragment((ArtistFragment)UnsafeCasts.unsafeCast(this));
    }
  }
}
