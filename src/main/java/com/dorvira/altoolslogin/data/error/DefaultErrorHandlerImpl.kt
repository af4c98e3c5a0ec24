package com.dorvira.altoolslogin.data.error

import android.app.AlertDialog

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import unnamed.a31
import unnamed.a5
import unnamed.aa3
import unnamed.hd3
import unnamed.mp2
import unnamed.pc4
import unnamed.qq3
import unnamed.ra0
import unnamed.v40

class DefaultErrorHandlerImpl(private val currentActivityProvider: v40) : ra0 {
    override fun a(
        throwable: Throwable,
        popBackToSubscription: a31<pc4>?,
        popBackToMain: a31<pc4>?,
        invokeFinish: a31<pc4>?
    ) {
        // mp2 goes back to subscription, qq3 goes back to main, and any other error finishes. The
        // chosen action may be null, in which case no callback runs.
        val titleRes: Int
        val action: a31<pc4>?
        when (throwable) {
            is mp2 -> {
                action = popBackToSubscription
                titleRes = aa3.R
            }
            is qq3 -> {
                action = popBackToMain
                titleRes = aa3.c0
            }
            else -> {
                action = invokeFinish
                titleRes = aa3.h0
            }
        }
        val activity = currentActivityProvider.a()
        // The holder lets the observer dismiss the dialog and drop the reference when the activity
        // is destroyed.
        val dialogHolder = hd3<AlertDialog?>()
        dialogHolder.a = a5(activity)
            .n(activity.getString(titleRes))
            .l(activity.getString(aa3.V)) {
                action?.invoke()
            }.e()
        // An activity that is not a LifecycleOwner gets no cleanup on destroy.
        if (activity is LifecycleOwner) {
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    activity.lifecycle.removeObserver(this)
                    dialogHolder.a?.dismiss()
                    dialogHolder.a = null
                }
            })
        }
        dialogHolder.a?.show()
    }
}
