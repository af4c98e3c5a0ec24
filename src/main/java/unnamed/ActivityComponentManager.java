/*
 * Builds the activity's dependency component on first request and caches it for later calls.
 * generatedComponent uses double-checked locking on the volatile component field. createComponent
 * first checks that the Application is a GeneratedComponentManager, then gets an EntryPoint from
 * the ActivityComponentHolder and builds the component with the activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import androidx.activity.ComponentActivity;

/**
 * Lazily creates and holds the component for an activity.
 */
public class ActivityComponentManager implements GeneratedComponentManager {

  public volatile Object component;
  public final Object componentLock = new Object();
  public final Activity activity;
  public final GeneratedComponentManager hiltComponentManager;

  /**
   * @param activity The activity being managed.
   */
  public ActivityComponentManager(Activity activity) {
    this.activity = activity;
    // The cast requires a ComponentActivity; any other Activity throws ClassCastException here,
    // when the manager is constructed.
    hiltComponentManager = new ActivityComponentHolder((ComponentActivity) activity);
  }

  public Object createComponent() {
    // The message separates a plain android.app.Application, which means no custom class was named
    // in the manifest, from an Application subclass of the wrong kind.
    if (!(activity.getApplication() instanceof GeneratedComponentManager)) {
      throw new IllegalStateException(
          "Hilt Activity must be attached to an @HiltAndroidApp Application. "
              + (Application.class.equals(activity.getApplication().getClass())
                  ? "Did you forget to specify your Application's class name in your manifest's"
                      + " <application />'s android:name attribute?"
                  : "Found: " + activity.getApplication().getClass()));
    }
    EntryPoint entryPoint = (EntryPoint) EntryPointLookup.get(hiltComponentManager, ActivityComponentManager.EntryPoint.class);
    return entryPoint.getBuilder().activity(activity).build();
  }

  public final CreationExtrasHolder getComponentHolder() {
    // This cast holds because the constructor always stores an ActivityComponentHolder in
    // hiltComponentManager.
    ActivityComponentHolder componentHolder = (ActivityComponentHolder) hiltComponentManager;
    return componentHolder.getExtrasHolder();
  }

  @Override
  public Object generatedComponent() {
    if (component == null) {
      synchronized (componentLock) {
        // The second check inside the lock stops two threads from both creating a component.
        if (component == null) {
          component = createComponent();
        }
      }
    }
    return component;
  }

  /**
   * Gives access to the {@link ComponentBuilder} for the activity component.
   */
  public interface EntryPoint {
    ComponentBuilder getBuilder();
  }
}
