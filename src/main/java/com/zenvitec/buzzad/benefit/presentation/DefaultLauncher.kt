/*
 * Every launch overload funnels into the four-argument one, passing null for what it lacks. That
 * one opens launchInfo's uri with an ACTION_VIEW intent.
 */
package com.zenvitec.buzzad.benefit.presentation

import android.content.Context
import android.content.Intent
import com.zenvitec.buzzad.browser.BuzzAdJavascriptInterface

/** The SDK's own launcher: opens the landing page in the device's browser. */
class DefaultLauncher : Launcher {
    override fun launch(context: Context, launchInfo: LaunchInfo) {
        launch(context, launchInfo, null)
    }

    override fun launch(context: Context, launchInfo: LaunchInfo, listener: Launcher.LauncherEventListener?) {
        launch(context, launchInfo, listener, null)
    }

    override fun launch(
        context: Context,
        launchInfo: LaunchInfo,
        listener: Launcher.LauncherEventListener?,
        javascriptInterfaces: MutableList<Class<out BuzzAdJavascriptInterface>>?
    ) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the intent; if no app handles
        // the uri, startActivity throws.
        context.startActivity(Intent(Intent.ACTION_VIEW, launchInfo.uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
