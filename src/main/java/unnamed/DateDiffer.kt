/*
 * Counts whole calendar days between two dates by comparing their local midnights in the default
 * time zone.
 */
package unnamed

import java.util.Calendar
import java.util.Date

/**
 * 두 날짜 사이의 달력 날짜 차이 (시각은 무시)
 */
object DateDiffer {
    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    /**
     * Rounding absorbs a 23- or 25-hour day across a daylight-saving change; for example, 23 h is
     * about 0.96 and rounds to 1.
     */
    fun difference(from: Date, to: Date): Long =
        Math.round((startOfDay(to) - startOfDay(from)) / DAY_MILLIS.toDouble())

    private fun startOfDay(date: Date): Long =
        Calendar.getInstance().apply {
            time = date
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
}
