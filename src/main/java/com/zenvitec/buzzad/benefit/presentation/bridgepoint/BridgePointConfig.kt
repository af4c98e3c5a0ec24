/*
 * Holds optional text and drawable resource overrides for the bridge point screen. Because the
 * constructor is private, instances come only from the nested Builder. Being Serializable lets the
 * config travel in a fragment arguments Bundle, and any field left null makes the screen fall back
 * to its own default text or icon.
 */
package com.zenvitec.buzzad.benefit.presentation.bridgepoint

import androidx.annotation.DrawableRes
import java.io.Serializable

class BridgePointConfig private constructor(
    var title: String?,
    var description: String?,
    @field:DrawableRes
    var topImage: Int?,
    @field:DrawableRes
    var rewardIcon: Int?,
    @field:DrawableRes
    var highlightedRewardIcon: Int?,
    @field:DrawableRes
    var appCurrencyIcon: Int?,
) : Serializable {
    /**
     * Each setter stores one value and returns this builder so calls can be chained. Fields that
     * are never set stay null, and calling a setter twice keeps the last value.
     */
    class Builder {
        private var title: String? = null
        private var description: String? = null
        private var topImage: Int? = null
        private var rewardIcon: Int? = null
        private var highlightedRewardIcon: Int? = null
        private var appCurrencyIcon: Int? = null

        fun title(title: String): Builder = apply { this.title = title }

        fun description(description: String): Builder = apply { this.description = description }

        fun topImage(
            @DrawableRes topImageResId: Int,
        ): Builder = apply { this.topImage = topImageResId }

        fun rewardIcon(
            @DrawableRes rewardIconDrawableRes: Int,
        ): Builder = apply { this.rewardIcon = rewardIconDrawableRes }

        fun highlightedRewardIcon(
            @DrawableRes highlightedRewardIconDrawableRes: Int,
        ): Builder = apply { this.highlightedRewardIcon = highlightedRewardIconDrawableRes }

        fun appCurrencyIcon(
            @DrawableRes appCurrencyIconDrawableRes: Int,
        ): Builder = apply { this.appCurrencyIcon = appCurrencyIconDrawableRes }

        fun build() = BridgePointConfig(title, description, topImage, rewardIcon, highlightedRewardIcon, appCurrencyIcon)
    }
}
