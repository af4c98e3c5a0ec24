package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** which offerwall ad the detail screen shows: its id, title and reward until its details load, its row */
@Parcelize
class OfferWallParcel(val advertiseID: String, val title: String, val reward: Int, val currentPos: Int) : Parcelable
