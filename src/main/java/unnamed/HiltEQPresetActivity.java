/*
 * Injects EQPresetActivity through Hilt. A context-available listener added in the constructor
 * calls inject before onCreate runs; inject takes the lazily built activity component as
 * EQPresetActivityInjector and fills the activity's members once. onCreate then reads the retained
 * SavedStateHandleHolder and onDestroy clears it. The view-model factory is wrapped so Hilt view
 * models come from the same component.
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

import com.dorvira.alsong.equalizer.EQPresetActivity;

/**
 * Base for EQPresetActivity (its generated Hilt base); injects from a context-available listener and keeps view-model creation
 * extras in a retained holder.
 */
public abstract class HiltEQPresetActivity extends BaseActivity implements GeneratedComponentManager {
   /**
    * Built on first use by componentManager(); volatile so the unlocked null check sees a manager
    * published by another thread.
    */
   public volatile ActivityComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;
   public SavedStateHandleHolder activityRetainedHolder;

   public HiltEQPresetActivity() {
      this.addInjectListener();
   }

   private void addInjectListener() {
      // Registered in the constructor so members are injected as soon as the activity has a
      // context, which is before onCreate, and a subclass's onCreate can already use them.
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            HiltEQPresetActivity.this.inject();
         }
      });
   }

   private void injectOnCreate() {
      if (this.getApplication() instanceof GeneratedComponentManager) {
         this.activityRetainedHolder = this.componentManager().getSavedStateHandleHolder();
         // An invalid holder is given the default creation extras, so saved-state-backed view
         // models of this activity get their arguments. The holder is read only when the
         // application is itself a component manager.
         if (this.activityRetainedHolder.isInvalid()) {
            this.activityRetainedHolder.setExtras(this.getDefaultViewModelCreationExtras());
            return;
         }
      }

   }

   public final ActivityComponentManager componentManager() {
      if (this.componentManager == null) {
         Object lock = this.componentLock;
         // Double-checked locking: two threads calling at once still share one manager.
         synchronized (lock) {
            if (this.componentManager == null) {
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
      // The flag makes any later call a no-op.
      if (!this.injected) {
         this.injected = true;
         EQPresetActivityInjector injector = (EQPresetActivityInjector) generatedComponent();
         EQPresetActivity activity = UnsafeCasts.<EQPresetActivity>unsafeCast(this);
         injector.injectEQPresetActivity(activity);
      }

   }


   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.injectOnCreate();
   }

   public void onDestroy() {
      super.onDestroy();
      // Null when the application is not a component manager, since injectOnCreate never set it
      // then.
      if (this.activityRetainedHolder != null) {
         this.activityRetainedHolder.clear();
      }

   }
}
