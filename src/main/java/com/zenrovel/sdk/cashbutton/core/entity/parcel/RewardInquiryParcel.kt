package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** an offerwall reward the user asks about: the ad, an earlier inquiry of it (null for a new one), its title and state */
@Parcelize
class RewardInquiryParcel(
    val advertiseID: String,
    val contactID: String?,
    val title: String,
    val state: Int,
) : Parcelable
