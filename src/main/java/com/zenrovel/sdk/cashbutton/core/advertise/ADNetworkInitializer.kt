package com.zenrovel.sdk.cashbutton.core.advertise

import android.content.Context
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer

/**
 * Starts the ad network once, with the SDK key the server's settings hand out;
 * without a key (settings not loaded yet) it waits for a later call.
 */
internal object ADNetworkInitializer {
    private var initialized = false

    fun initialize(context: Context) {
        val appKey = AppConstants.Setting.Advertise.network.igaWorks.appKey
        if (initialized || appKey.isEmpty()) {
            return
        }
        initialized = true
        LogTracer.i { "ADNetworkInitializer -> initialize" }
        AppLovinSdk.getInstance(context.applicationContext).initialize(
            AppLovinSdkInitializationConfiguration.builder(appKey, context.applicationContext).build()
        ) { _ -> LogTracer.i { "ADNetworkInitializer -> initialized" } }
    }

    /** the next initialize() starts it again (the user left the SDK's screens) */
    fun unInitialize(context: Context) {
        initialized = false
    }
}
