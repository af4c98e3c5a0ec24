/*
 * Base for SDK screens: each one registers a broadcast receiver in onCreate and removes it in
 * onDestroy, and the receiver passes every non-empty action to onReceiveFlower, which subclasses
 * may override. Nearly every handled action closes the screen by posting finish to the main
 * looper, so finish runs after the broadcast callback returns. finish then applies the animation
 * pair from activityTransitionType. onResume uses up a shared flag to show a store-review prompt
 * once, and onStop closes the loading dialog created in onCreate.
 */
package com.zenrovel.sdk.cashbutton.ui.base

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import androidx.core.content.ContextCompat
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppName
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.ui.account.verify.VerifyPhoneNumberActivity
import com.zenrovel.sdk.cashbutton.ui.inspection.InspectionActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import androidx.appcompat.app.AppCompatActivity

internal abstract class AppBaseActivity : AppCompatActivity() {

    /**
     * Set to this in onCreate; because it is lateinit, reading it before then throws.
     */
    lateinit var currentActivity: Activity
    lateinit var loadingDialog: LoadingDialog

    private lateinit var flower: BroadcastReceiver
    /**
     * Built when the object is constructed and uses the application context, so its requests
     * follow the app rather than this screen's lifecycle.
     */
    val glider: RequestManager = Glide.with(CashButtonConfig.appContext)

    /**
     * Subclasses override this; finish passes its pair to overridePendingTransition as the enter
     * and exit animations.
     */
    open val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    override fun finish() {
        super.finish()
        // Runs right after super.finish so the pair replaces the default closing animation.
        overridePendingTransition(
            activityTransitionType.value.first,
            activityTransitionType.value.second
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentActivity = this
        loadingDialog = LoadingDialog(this)

        flower = FlowerReceiver()
        // Registered as not exported, so only broadcasts from this app reach it; onDestroy removes
        // it.
        ContextCompat.registerReceiver(this, flower, Flower.makeFlowerFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering fails if the receiver was never registered or flower was never set, for
        // example when onCreate stopped early; the error is logged instead of thrown.
        try {
                unregisterReceiver(flower)
            } catch (exception: Exception) {
                LogTracer.e { "${this::class.java.simpleName} -> onDestroy -> unregisterReceiver -> Exception -> ${exception.message}" }
            }
        LogTracer.i { "${this::class.java.simpleName} -> onDestroy" }
    }

    // Closes the screen on session or configuration related broadcasts
    open fun onReceiveFlower(actionName: String) {
        // Actions not listed here leave the screen open.
        when (actionName) {
            Flower.ACTION_NAME_WITHDRAW -> postMainLooper {
                finish()
            }
            Flower.ACTION_NAME_UNAUTHORIZED -> postMainLooper {
                finish()
            }
            Flower.ACTION_NAME_INSPECTION -> {
                // The inspection broadcast never closes InspectionActivity itself; while the service
                // is under maintenance the other screens give way to it (one notice for them all).
                if (this !is InspectionActivity) {
                    postMainLooper {
                        // This is checked when the posted block runs, not when the broadcast
                        // arrives; if inspecting is false by then, the screen only finishes.
                        if (CashButtonConfig.inspecting) {
                            // CLEAR_TOP with SINGLE_TOP reuses an InspectionActivity already in
                            // the task instead of stacking another one.
                            startActivity(Intent(this, InspectionActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                        }
                        finish()
                    }
                }
            }
            Flower.ACTION_NAME_NEED_PHONE_VERIFICATION -> {
                // The verification screen stays open; every other screen closes.
                if (this !is VerifyPhoneNumberActivity) {
                    postMainLooper {
                        finish()
                    }
                }
            }
            Flower.ACTION_NAME_FORBIDDEN -> {
                postMainLooper {
                    finish()
                }
            }
            Flower.ACTION_NAME_CONFIG_UPDATE -> postMainLooper {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the dialog is built, so only the first screen resumed after
        // it is set handles it, even if no dialog ends up shown.
        if (AppConstants.Setting.App.hasCommentPopup) {
            AppConstants.Setting.App.hasCommentPopup = false
            showStoreCommentPopup()
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            loadingDialog.dismiss()
        } catch (e: Exception) {
            LogTracer.e { "loadingDialog -> dismiss -> error -> ${e.message}" }
        }
    }

    /**
     * Each call makes a new Handler on the main looper; with the default delay of 0 the block
     * still waits until the current message, such as onReceive, has finished.
     */
    open fun postMainLooper(delay: Long = 0L, callback: () -> Unit = {}) {
        Handler(mainLooper).postDelayed({ callback() }, delay)
    }

    private fun showStoreCommentPopup() {
        AppConstants.Setting.AppInfo.storeSetting?.let { storeSetting ->
            val storeFullUrl = storeSetting.url
            // An empty store URL means no prompt.
            if (storeFullUrl.isNotEmpty()) {
                // Uses partnerAppName when the configured name is empty.
                val appName = if (AppConstants.Setting.AppInfo.name.isEmpty()) this.partnerAppName() else AppConstants.Setting.AppInfo.name

                val dialog = MessageDialogHelper.determine(this,
                    getString(R.string.zenrovel_string_landing_comment, appName),
                    R.string.zenrovel_string_button_comment,
                    R.string.zenrovel_string_button_cancel,
                    {
                        // The positive button opens the URL in whatever app handles ACTION_VIEW;
                        // the negative callback is empty.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storeFullUrl)))
                    }, {
                    }
                )
                dialog.show()
            }
        }
    }

    inner class FlowerReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // Null or empty actions are ignored; as an inner class, the receiver calls the owning
            // activity's onReceiveFlower.
            intent?.action?.let {
                if (it.isNotEmpty()) {
                    onReceiveFlower(it)
                }
            }
        }

    }
}
