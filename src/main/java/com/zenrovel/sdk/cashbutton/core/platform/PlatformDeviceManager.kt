/*
 * Supplies device details: the Android ID, a connection type label, and the advertising ID. The
 * advertising ID is looked up on a background thread. Back on the main thread, the user either
 * gets a dialog leading to ad settings when tracking is limited, or is asked for consent. The
 * callback only ever receives an ID the user has agreed to. Consent is remembered in
 * PrefRepository, so a matching ID skips the dialog next time.
 */
package com.zenrovel.sdk.cashbutton.core.platform

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.AsyncTask
import android.os.Build
import android.provider.Settings
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.dialog.MessageDialog

internal object PlatformDeviceManager {
    @SuppressLint("HardwareIds")
    fun getDeviceAndroidID(): String {
        return Settings.Secure.getString(CashButtonConfig.appContext.contentResolver, Settings.Secure.ANDROID_ID)
    }

    @SuppressLint("MissingPermission")
    fun getDeviceConnectivityTypeName(): String {
        val connectivityManager = CashButtonConfig.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // On API 23 and later, the active network's transport decides the label: Wi-Fi gives
        // "wifi", cellular gives "mobile", and anything else (for example Ethernet) or no active
        // network gives "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.let {
                return if (it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) "wifi"
                else if (it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) "mobile"
                else ""
            } ?: return ""
        } else {
            // Older versions check only the Wi-Fi network. Connected Wi-Fi gives "wifi"; anything
            // else, including no connection at all or no Wi-Fi network info, gives "mobile".
            @Suppress("DEPRECATION")
            return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.let { networkInfo ->
                if (networkInfo.isConnected) "wifi" else "mobile"
            } ?: "mobile"
        }

    }

    //region :: adid
    fun requestDeviceADID(context: Activity, callback: (String) -> Unit) {
        // Runs on AsyncTask's shared thread pool, so the lookup in doInBackground stays off the
        // caller's thread.
        ADIDTask(context, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * The Activity is kept so the dialogs can be built in onPostExecute.
     */
    class ADIDTask(private val context: Activity, private val callback: (String) -> Unit) : AsyncTask<Void, Void, AdvertisingInfoManager.AdInfo>() {
        override fun doInBackground(vararg params: Void?): AdvertisingInfoManager.AdInfo {
            return AdvertisingInfoManager.requestAdvertisingInfo(context)
        }

        /**
         * Runs on the main thread after the lookup, with three outcomes. If ad tracking is
         * limited, the settings dialog is shown and the callback is never called. If the stored
         * adid is non-empty and equal to the fetched id, the callback runs right away. Otherwise,
         * for example on first use or after the id changes, the consent dialog is shown.
         */
        override fun onPostExecute(result: AdvertisingInfoManager.AdInfo) {
            if (result.isLimitAdTrackingEnabled) {
                showLimitAdTrackingDialog()
            } else {
                val adid = PrefRepository.Account.adid
                // The isNotEmpty check stops an empty stored value from matching an empty fetched
                // id, so that case still goes through the consent dialog.
                if (adid.isNotEmpty() && adid == result.id) {
                    callback(result.id)
                } else {
                    showConsentForUseDialog(result.id)
                }
            }
        }

        /**
         * The dialog is not cancelable, so the user must press a button. Only Consent stores the
         * id and calls back. Cancel stores nothing, so the dialog appears again on the next
         * request.
         */
        private fun showConsentForUseDialog(id: String) {
            MessageDialog.create(context).run {
                cancelable(false)
                message(R.string.zenrovel_string_google_adid_agree_message)
                positive(textRes = R.string.zenrovel_string_button_consent, callback = object : MessageDialog.IDialogEvent {
                    override fun onCallback(dialogInterface: DialogInterface) {
                        dialogInterface.dismiss()
                        // The id is stored before the callback, so a later request returning the
                        // same id skips this dialog.
                        PrefRepository.Account.adid = id
                        callback(id)
                    }
                })
                negative(textRes = R.string.zenrovel_string_button_cancel, callback = object : MessageDialog.IDialogEvent {
                    override fun onCallback(dialogInterface: DialogInterface) {
                        dialogInterface.dismiss()
                    }
                })
                show()
            }
        }

        /**
         * Offers the ads privacy settings. Neither button invokes the callback, so the caller
         * receives no ID in this case.
         */
        private fun showLimitAdTrackingDialog() {
            MessageDialog.create(context).run {
                cancelable(false)
                message(R.string.zenrovel_string_turn_off_personal_optimization_selection_for_ads)
                positive(textRes = R.string.zenrovel_string_button_setting_turn_off, callback = object : MessageDialog.IDialogEvent {
                    override fun onCallback(dialogInterface: DialogInterface) {
                        dialogInterface.dismiss()
                        // this@run picks the MessageDialog receiver's context rather than the
                        // task's Activity field.
                        this@run.context.startActivity(Intent("com.google.android.gms.settings.ADS_PRIVACY"))
                    }
                })
                negative(textRes = R.string.zenrovel_string_button_cancel, callback = object : MessageDialog.IDialogEvent {
                    override fun onCallback(dialogInterface: DialogInterface) {
                        dialogInterface.dismiss()
                    }
                })
                show()
            }
        }
    }
    //endregion
}
