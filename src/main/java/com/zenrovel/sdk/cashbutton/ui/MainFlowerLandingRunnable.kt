/*
 * Reads a broadcast parcel from an intent's extras and, when one is present, runs the landing it
 * describes on the layout's activity.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.content.Intent
import com.zenrovel.sdk.cashbutton.core.common.LandingHelper
import com.zenrovel.sdk.cashbutton.core.entity.parcel.BroadcastDataParcel

internal class MainFlowerLandingRunnable(
    private val flower: CashButtonLayout.MainFlower,
    private val intent: Intent,
) : Runnable {
    override fun run() {
        // If the extras are null or hold no "parcel:broadcast" entry, the ?.apply blocks skip
        // everything and run does nothing.
        intent.extras?.apply {
            this.getParcelable<BroadcastDataParcel>("parcel:broadcast")?.apply {
                LandingHelper.executeLanding(
                    activity = flower.layout.activity,
                    landingType = this.landingType,
                    landingDetail = this.landingDetail,
                )
            }
        }
    }
}
