package com.zenvitec.buzzad.benefit.core

import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.lib.BuzzLog
import java.net.HttpURLConnection
import java.net.URL

/** Calls an ad's tracking urls (impressions, click beacons) off the main thread, each once per call. */
class CampaignEventDispatcher {
    fun dispatch(urls: List<String>?) {
        if (urls.isNullOrEmpty()) return
        NativeAdLoader.EXECUTOR.execute {
            urls.forEach { url ->
                try {
                    val connection = URL(url).openConnection() as HttpURLConnection
                    connection.responseCode
                    connection.disconnect()
                } catch (e: Exception) {
                    BuzzLog.w("CampaignEventDispatcher", "Could not call $url: $e")
                }
            }
        }
    }
}
