/*
 * Wires ChartMainActivity into its Hilt activity component. The constructor registers a
 * context-available listener, which ComponentActivity fires during super.onCreate, so inject()
 * fills the activity's fields early in creation. After super.onCreate returns, setupComponent()
 * binds the saved-state holder, and onDestroy clears it. The component manager is made lazily
 * under a lock and backs generatedComponent().
 */
package unnamed;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.dorvira.alsong.chart.ChartMainActivity;

/**
 * Hilt base for ChartMainActivity: its view model comes from the injected factory. Injection
 * runs from the context-available callback, so fields are set before onCreate completes.
 */
public abstract class ChartMainBaseActivity extends BaseActivity implements GeneratedComponentManager {
  /**
   * Volatile for the lock-free null check in getComponentManager().
   */
  public volatile ActivityComponentManager componentManager;
  public final Object componentLock = new Object();
  public SavedStateHandleHolder savedStateHolder;
  public boolean injected = false;

  public ChartMainBaseActivity() {
    // Registered in the constructor so the listener exists before onCreate dispatches context
    // availability.
    this.registerContextListener();
  }

  private void registerContextListener() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        ChartMainBaseActivity.this.inject();
      }
    });
  }

  private void setupComponent() {
    // Skipped when the Application is not a Hilt component holder, which leaves the holder null;
    // onDestroy checks for that.
    if(this.getApplication() instanceof GeneratedComponentManager) {
      this.savedStateHolder = this.getComponentManager().getSavedStateHandleHolder();
      // Only an invalid holder is given the current default view model creation extras.
      if(this.savedStateHolder.isInvalid()) {
        this.savedStateHolder.setExtras(this.getDefaultViewModelCreationExtras());
      }

    }
  }

  public final ActivityComponentManager getComponentManager() {
    if(this.componentManager == null) {
      synchronized(this.componentLock) {
        if(this.componentManager == null) {
          this.componentManager = this.createComponentManager();
        }
      }
    }

    return this.componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void inject() {
    // The flag keeps injection to one run. The cast means only ChartMainActivity may extend
    // this base.
    if(!this.injected) {
      this.injected = true;
      ((ActivityComponent)this.generatedComponent()).injectChartMainActivity(UnsafeCasts.<ChartMainActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory in Hilt's activity factory so injected view models resolve from
    // this activity's component.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return this.getComponentManager().generatedComponent();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setupComponent();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when setupComponent skipped the holder.
    if(this.savedStateHolder != null) {
      this.savedStateHolder.clear();
    }

  }
}
