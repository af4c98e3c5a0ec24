package com.zenrovel.sdk.cashbutton.core.extension

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat

/** a value of the host app's manifest meta-data; null when absent */
fun Context.metaValue(name: String): String? =
    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData?.get(name)?.toString()

/** hands a required meta-data value on; its absence is the host's setup error */
fun Context.verifyMetaValue(name: String, value: (String) -> Unit) {
    value(metaValue(name) ?: throw IllegalStateException("<meta-data android:name=\"$name\"> is missing in AndroidManifest.xml"))
}

fun Context.partnerAppPackageName(): String = packageName

fun Context.partnerAppName(): String = applicationInfo.loadLabel(packageManager).toString()

fun Context.partnerAppVersionName(): String = packageManager.getPackageInfo(packageName, 0).versionName ?: ""

fun Context.partnerAppVersionCode(): Long = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))

/** whether the screen is on (interactive) */
fun Context.isScreenOn(): Boolean = (getSystemService(Context.POWER_SERVICE) as android.os.PowerManager).isInteractive

/** the text of a file the SDK ships in its assets */
fun Context.assetText(fileName: String): String = assets.open(fileName).bufferedReader().use { it.readText() }
