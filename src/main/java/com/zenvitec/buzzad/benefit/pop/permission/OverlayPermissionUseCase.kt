package com.zenvitec.buzzad.benefit.pop.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop

/** The pop draws over other apps: asks for that permission where it is missing. */
class OverlayPermissionUseCase {
    fun hasPermission(context: Context): Boolean = BuzzAdPop.hasPermission(context)

    fun requestPermissionIfNeeded(activity: Activity, requestCode: Int) {
        if (hasPermission(activity)) return
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        activity.startActivityForResult(intent, requestCode)
    }
}
