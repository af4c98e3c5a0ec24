/*
 * Base activity that adds Hilt member injection and view-model support for LyricEditActivity. The
 * constructor registers a context-available listener, so injectMembers runs during super.onCreate:
 * it takes the generated component from the lazily built ActivityComponentManager and injects this
 * instance as a LyricEditActivity. After that, onCreate binds the saved-state holder from the same
 * manager, and onDestroy clears it. The default view-model factory is wrapped by Hilt's activity
 * factory, so view models created here draw on the same component.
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

import com.dorvira.alsong.lyricedit.LyricEditActivity;

public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentManager {
   /**
    * Lock for the first creation of componentManager; the volatile field lets readers outside the
    * lock see a fully built manager once it is set.
    */
   public final Object componentLock = new Object();
   public volatile ActivityComponentManager componentManager;
   public SavedStateHandleHolder componentLifecycle;
   public boolean injected = false;

   public InjectableActivity() {
      this.registerInjectionListener();
   }

   private void registerInjectionListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            InjectableActivity.this.injectMembers();
         }
      });
   }

   /**
    * Runs only when the application is a GeneratedComponentManager. Creation extras are stored only if the
    * holder is empty, so existing extras are not overwritten.
    */
   private void initComponent() {
      if (this.getApplication() instanceof GeneratedComponentManager) {
         this.componentLifecycle = this.getComponentManager().getSavedStateHandleHolder();
         if (this.componentLifecycle.isInvalid()) {
            this.componentLifecycle.setExtras(this.getDefaultViewModelCreationExtras());
         }
      }

   }

   public final ActivityComponentManager getComponentManager() {
      // Double-checked locking: the unlocked null check skips locking after creation, and the
      // recheck inside the lock stops two threads from each building a manager.
      if (this.componentManager == null) {
         synchronized(this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   /**
    * Overridable factory, reached at most once per activity through getComponentManager.
    */
   public ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   public void injectMembers() {
      // The flag turns later calls into no-ops, so members are injected once per instance; it is
      // set before injecting, so an injection that throws is not retried.
      if (!this.injected) {
         this.injected = true;
         ((ActivityInjector) this.generatedComponent()).injectLyricEditActivity(UnsafeCasts.<LyricEditActivity>unsafeCast(this));
      }

   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Wraps the superclass factory so Hilt view models receive their injected dependencies,
      // while other view models fall back to the superclass factory.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final Object generatedComponent() {
      return this.getComponentManager().generatedComponent();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // super.onCreate runs first because it dispatches the context-available listener, so members
      // are already injected when initComponent reads the component manager.
      super.onCreate(savedInstanceState);
      this.initComponent();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // This is null when initComponent skipped setup because the application is not a
      // GeneratedComponentManager.
      if (this.componentLifecycle != null) {
         this.componentLifecycle.clear();
      }

   }
}
