package com.zenvitec.buzzad.benefit.core.ad

import android.net.Uri

/** An ad's click url with the app's package, the user's device token and device id added as query parameters. */
class ClickUrlBuilder(private val clickUrl: String) {
    private var packageName: String? = null
    private var unitDeviceToken: String? = null
    private var deviceId = 0

    fun packageName(packageName: String?) = apply { this.packageName = packageName }

    fun unitDeviceToken(unitDeviceToken: String?) = apply { this.unitDeviceToken = unitDeviceToken }

    fun deviceId(deviceId: Int) = apply { this.deviceId = deviceId }

    fun build(): String {
        val builder = Uri.parse(clickUrl).buildUpon()
        packageName?.let { builder.appendQueryParameter("package_name", it) }
        unitDeviceToken?.let { builder.appendQueryParameter("unit_device_token", it) }
        builder.appendQueryParameter("device_id", deviceId.toString())
        return builder.build().toString()
    }
}
