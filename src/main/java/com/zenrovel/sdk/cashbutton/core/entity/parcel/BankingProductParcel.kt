package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** the withdrawal product the confirm screen takes: its name, won, cash, icon and the icon's background */
@Parcelize
class BankingProductParcel(val name: String, val won: Int, val cash: Int, val iconUrl: String, val iconBgResId: Int) : Parcelable
