package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcelable
import com.zenrovel.sdk.cashbutton.core.entity.base.WindowStyleType
import kotlinx.parcelize.Parcelize

/** the window style a screen is opened with */
@Parcelize
class WindowStyleParcel(val windowStyleType: WindowStyleType) : Parcelable
