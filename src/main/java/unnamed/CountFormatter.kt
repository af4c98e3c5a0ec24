package unnamed

import java.text.NumberFormat

/**
 * 제거된 광고 수 표시 (천 단위 구분)
 */
object CountFormatter {
    fun format(count: Long): String = NumberFormat.getIntegerInstance().format(count)
}
