package com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.interstitial

import android.app.Activity
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.IADLoaderCallback

/** the placement's backfill interstitial (the house ads that fill in when no network answers): its own ad unit, shown as an interstitial */
class InterstitialBackfillLoader(activity: Activity, placementID: String, callback: IADLoaderCallback) :
    InterstitialLoader(activity, placementID, callback)
