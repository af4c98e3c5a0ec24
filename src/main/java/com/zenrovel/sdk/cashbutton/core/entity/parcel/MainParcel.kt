/*
 * Carries the main screen's landing inside an intent; each companion factory fills in a single
 * landing field and leaves the other fields at their defaults.
 */
package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcelable
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import kotlinx.parcelize.Parcelize

/** the main screen's landing: its tab, the offerwall item or pick item to open, the lower-cash guide */
@Parcelize
class MainParcel(
    val bottomTabMenuType: BottomTabMenuType,
    val landingAdvertiseID: String? = null,
    val withLowerCashGuide: Boolean = false,
    val onlyPickLanding: String? = null,
) : Parcelable {
    companion object {
        fun createWithTab(bottomTabMenuType: BottomTabMenuType) = MainParcel(bottomTabMenuType)

        /**
         * An empty itemCode becomes a null landingAdvertiseID, so createWithOfferwall("") opens
         * the offerwall tab with no item to open, and differs from createWithTab(OFFERWALL) only
         * by the guide flag.
         */
        fun createWithOfferwall(itemCode: String, withLowerCashGuide: Boolean = false) =
            MainParcel(BottomTabMenuType.OFFERWALL, landingAdvertiseID = itemCode.ifEmpty { null }, withLowerCashGuide = withLowerCashGuide)

        fun createWithPick(onlyPickLanding: String) = MainParcel(BottomTabMenuType.PICK, onlyPickLanding = onlyPickLanding)
    }
}
