package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 구독 시작/만료일 표시 (밀리초 -> yyyy.MM.dd)
 */
object DateFormatter {
    fun format(millis: Long): String = SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).format(Date(millis))
}
