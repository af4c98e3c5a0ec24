package com.zenrovel.sdk.cashbutton.core.entity.miscellaneous

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** the host's activity events as the cash button layout wants them handed on; each one does nothing unless overridden */
open class ActivityLifeEventCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
