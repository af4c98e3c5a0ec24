package com.zenvitec.buzzad.benefit.presentation.notification

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Remembers the app's activity last shown, so a notification's tap opens the app where the user left it. */
class LaunchActivityLifecycleObserver : Application.ActivityLifecycleCallbacks {
    @Volatile
    var lastActivityClass: Class<out Activity>? = null
        private set

    override fun onActivityResumed(activity: Activity) {
        lastActivityClass = activity.javaClass
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
