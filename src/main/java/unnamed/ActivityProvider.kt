/*
 * Tracks one Activity through application lifecycle callbacks. It holds the activity only weakly,
 * so the provider does not keep an otherwise unreachable activity alive. getActivity returns null
 * before the first creation or resume, after unregister, and once the referent is collected.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps the activity that is currently resumed (or last created) once registered with the
 * application.
 */
class ActivityProvider : Application.ActivityLifecycleCallbacks {
    private var current: WeakReference<Activity>? = null

    fun getActivity(): Activity? = current?.get()

    fun register(application: Application) = application.registerActivityLifecycleCallbacks(this)

    fun unregister(application: Application) {
        application.unregisterActivityLifecycleCallbacks(this)
        current = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Creation and resume both overwrite the reference, so whichever of these callbacks ran
        // last decides the result.
        current = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check means that destroying an older activity leaves a newer tracked one in
        // place.
        if (current?.get() === activity) current = null
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
