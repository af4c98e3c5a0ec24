package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Text forms of the times shown in the lists and players: durations and positions in
 * milliseconds, and the date headers of the song list.
 */
object FormatHelper {

    /**
     * A total play time: "m:ss", or "h:mm:ss" from one hour on. Zero or less gives "", so callers
     * can hide the label.
     */
    @JvmStatic
    fun formatDuration(durationMs: Long): String =
        if (durationMs <= 0) "" else formatTime(durationMs)

    /**
     * A play position or length: "m:ss", or "h:mm:ss" from one hour on. Below zero counts as 0.
     */
    @JvmStatic
    fun formatTime(ms: Long): String {
        val totalSeconds = maxOf(0L, ms) / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%d:%02d", minutes, seconds)
        }
    }

    /**
     * A time stamp in milliseconds with a date pattern read in UTC, so it shows the elapsed time
     * (the default "m:ss" gives "1:05" for 65000).
     */
    @JvmStatic
    @JvmOverloads
    fun format(ms: Long, pattern: String = "m:ss"): String =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(ms))

    /**
     * The header of a row in the list sorted by date added: the day, as "yyyy.MM.dd".
     */
    @JvmStatic
    fun formatDateHeader(millis: Long): String =
        SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).format(Date(millis))
}
