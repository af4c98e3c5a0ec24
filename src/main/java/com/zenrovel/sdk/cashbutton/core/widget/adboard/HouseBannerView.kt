package com.zenrovel.sdk.cashbutton.core.widget.adboard

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R

/** the SDK's own banner, shown where no ad loaded: it tells of one of the SDK's services */
internal class HouseBannerView constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    enum class HouseBannerType(val textRes: Int) {
        BANKING(R.string.zenrovel_string_house_banner_banking),
    }

    init {
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.avtcb_shp_house_banner)
    }

    fun load(type: HouseBannerType) {
        setText(type.textRes)
    }
}
