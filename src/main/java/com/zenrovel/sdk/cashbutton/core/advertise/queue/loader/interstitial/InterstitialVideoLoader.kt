package com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.interstitial

import android.app.Activity
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.IADLoaderCallback

/** the placement's video interstitial: its own ad unit, shown as an interstitial */
class InterstitialVideoLoader(activity: Activity, placementID: String, callback: IADLoaderCallback) :
    InterstitialLoader(activity, placementID, callback)
