package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** which notice to show: its key on the server */
@Parcelize
class NoticeParcel(val key: String) : Parcelable
