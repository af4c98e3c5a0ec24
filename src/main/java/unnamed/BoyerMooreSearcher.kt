/*
 * Finds the first occurrence of a fixed char pattern inside a byte range. A bad-character shift
 * table is built once in the constructor and is used after each failed right-to-left comparison.
 */
package unnamed

class BoyerMooreSearcher(val pattern: CharArray) {
    val badCharShift = IntArray(256)

    init {
        for (i in 0..255) {
            badCharShift[i] = pattern.size // 존재하지 않는 문자열은 패턴만큼 이동
        }
        for (i in 0 until pattern.size - 1) {
            // For pattern "abc", 'a' gets shift 2 and 'b' gets 1; the last char is skipped, so it
            // keeps the full shift 3.
            badCharShift[pattern[i].code and 0xFF] = pattern.size - i - 1 // 패턴 중간 문자열 이동
        }
    }

    fun indexOf(text: ByteArray, offset: Int, length: Int): Int {
        if (pattern.size > length) {
            return -1
        }
        val lenText = offset + length
        var i = offset + pattern.size - 1
        while (i < lenText) {
            var j = pattern.size - 1
            var k = i
            while (j >= 0 && text[k] == pattern[j].code.toByte()) {
                k--
                j--
            }
            if (j == -1) {
                return k + 1
            }
            i += badCharShift[text[i].toInt() and 0xFF] // Bad character 규칙 적용
        }
        return -1
    }

    companion object
}
