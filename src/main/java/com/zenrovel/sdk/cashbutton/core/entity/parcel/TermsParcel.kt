package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** which terms to show: "service" or "privacy" */
@Parcelize
class TermsParcel(val id: String) : Parcelable
