package com.zenvitec.buzzad.benefit.presentation

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.base.R

/** The SDK's look: its primary colours and reward icon, from resources a host may override. */
class ZenvitecTheme {
    @ColorInt
    fun getZenvitecColorPrimary(context: Context): Int = ContextCompat.getColor(context, R.color.bz_color_primary)

    @ColorInt
    fun getZenvitecColorPrimaryLighter(context: Context): Int = ContextCompat.getColor(context, R.color.bz_color_primary_lighter)

    @DrawableRes
    fun getZenvitecRewardIcon(context: Context): Int = R.drawable.bz_ic_reward
}
