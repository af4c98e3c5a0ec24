package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** which inventory item the detail screen shows: its store id, its name for the title, its row */
@Parcelize
class InventoryDetailParcel(val storeID: String, val title: String, val adapterPosition: Int) : Parcelable
