package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcelable
import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallJourneyType
import kotlinx.parcelize.Parcelize

/** what the detail screen did to the ad of the row: its new journey state, or hidden (the list reloads) */
@Parcelize
class OfferWallActionParcel(
    val currentPos: Int,
    val journeyState: OfferWallJourneyType,
    val isHide: Boolean = false,
) : Parcelable
