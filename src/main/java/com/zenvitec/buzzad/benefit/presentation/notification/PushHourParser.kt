package com.zenvitec.buzzad.benefit.presentation.notification

import android.content.Context
import com.zenvitec.buzzad.benefit.notification.R

/** Push hours (0-23) as the dialogs show them ("오전 8시") and as the store keeps them ("8,12,20"). */
class PushHourParser(private val context: Context) {
    fun convertHourToString(hour: Int): String = when {
        hour < 12 -> context.getString(R.string.bz_notiplus_hour_am, if (hour == 0) 12 else hour)
        else -> context.getString(R.string.bz_notiplus_hour_pm, if (hour == 12) 12 else hour - 12)
    }

    fun parse(hours: String?): List<Int>? =
        hours?.split(',')?.filter { it.isNotBlank() }?.map { it.trim().toInt() }

    fun format(hours: List<Int>): String = hours.joinToString(",")

    /** the hours offered until the server's are fetched */
    fun defaultHours(): List<Int> = context.resources.getIntArray(R.array.bz_notiplus_default_push_hours).toList()
}
