/*
 * Shows a one-button alert after a failure, picking the title text and the follow-up callback from
 * the throwable's type. The dialog is built on the activity that the provider currently reports.
 * If that activity has a lifecycle, the dialog is dismissed and released when the activity is
 * destroyed.
 */
package com.dorvira.altoolslogin.data.error

import android.app.AlertDialog

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import kotlin.jvm.internal.Ref
import unnamed.ActivityProvider
import unnamed.ApiErrors
import unnamed.DefaultErrorHandler
import unnamed.AltoolsDialogBuilder
import unnamed.MessageStringIds
import unnamed.NoInternetException

class DefaultErrorHandlerImpl(private val currentActivityProvider: ActivityProvider) : DefaultErrorHandler {
    override fun handle(
        throwable: Throwable,
        popBackToSubscription: (() -> Unit)?,
        popBackToMain: (() -> Unit)?,
        invokeFinish: (() -> Unit)?
    ) {
        // No network asks for a retry, a server failure dismisses, and any other error cancels. The
        // chosen action may be null, in which case no callback runs.
        val titleRes: Int
        val action: (() -> Unit)?
        when (throwable) {
            is NoInternetException -> {
                action = popBackToSubscription
                titleRes = MessageStringIds.retry_message
            }
            is ApiErrors.ServerFailure -> {
                action = popBackToMain
                titleRes = MessageStringIds.serverError
            }
            else -> {
                action = invokeFinish
                titleRes = MessageStringIds.errorMessage
            }
        }
        // Throws NullPointerException if the provider has no current activity.
        val activity = currentActivityProvider.getActivity()!!
        // This mutable holder lets the destroy observer dismiss and clear the same dialog that is
        // shown at the end.
        val dialogHolder = Ref.ObjectRef<AlertDialog?>()
        dialogHolder.element = AltoolsDialogBuilder(activity)
            .setTitle(activity.getString(titleRes))
            .setOkButton(activity.getString(MessageStringIds.ok)) {
                // Runs only when OK is pressed. A null action invokes nothing.
                action?.invoke()
            }.create2()
        // Activities that are not LifecycleOwners get no cleanup on destroy.
        if (activity is LifecycleOwner) {
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    // The observer unregisters itself so its cleanup runs once.
                    activity.lifecycle.removeObserver(this)
                    dialogHolder.element?.dismiss()
                    dialogHolder.element = null
                }
            })
        }
        // The observer is registered before show, so a later destroy event still dismisses the
        // dialog.
        dialogHolder.element?.show()
    }
}
