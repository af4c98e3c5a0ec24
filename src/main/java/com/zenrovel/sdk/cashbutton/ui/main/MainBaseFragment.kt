/*
 * Shared base for fragments hosted in MainActivity. onCreate binds the host activity and builds a
 * loading dialog. onReceiveEvent maps Flower action names onto empty hooks that subclasses
 * override. The stop and destroy callbacks dismiss that dialog and log any exception instead of
 * throwing it.
 */
package com.zenrovel.sdk.cashbutton.ui.main

import android.os.Bundle
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.EventLogger
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment

internal abstract class MainBaseFragment : AppBaseFragment() {

    lateinit var parentActivity: MainActivity
    lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host activity is not a MainActivity. Both lateinit fields stay
        // unset until this runs, so they must not be read before onCreate.
        this.parentActivity = this.activity as MainActivity
        this.loadingDialog = LoadingDialog(this.parentActivity)
    }

    open fun receiveProfileUpdate() {}
    open fun receiveBalanceUpdate() {}
    open fun receiveOnMark() {}

    open fun receiveHaruNotificationSetting() {}

    /**
     * Sign-up and profile update share one hook, and an unmatched action name is ignored.
     */
    fun onReceiveEvent(actionName: String) {
        when (actionName) {
            Flower.ACTION_NAME_SIGN_UP,
            Flower.ACTION_NAME_PROFILE_UPDATE -> {
                this.receiveProfileUpdate()
            }
            Flower.ACTION_NAME_CASH_UPDATE -> {
                this.receiveBalanceUpdate()
            }
            Flower.ACTION_NAME_MENU_ON_MARK -> {
                this.receiveOnMark()
            }
            Flower.ACTION_NAME_CHANGE_HARU_NOTIFICATION_SETTING -> {
                this.receiveHaruNotificationSetting()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        LogTracer.i { "${javaClass.simpleName} -> onResume()" }
        // Reports the concrete subclass, so each screen is logged under its own class on every
        // resume.
        EventLogger.sendEvent(javaClass)
    }

    override fun onStop() {
        super.onStop()
        try {
            // Also runs in onDestroy. Each call catches any exception, so a failing dismiss never
            // escapes the lifecycle callback.
            this.loadingDialog.dismiss()
            LogTracer.i { "${javaClass.simpleName} -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "${javaClass.simpleName} -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            this.loadingDialog.dismiss()
            LogTracer.i { "${javaClass.simpleName} -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "${javaClass.simpleName} -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

}
