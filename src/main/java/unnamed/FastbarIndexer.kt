package unnamed

/**
 * Index character of a name for the fast-scroll index bar and for name sorting: the initial
 * consonant of a leading Hangul syllable (가 -> ㄱ), a Latin letter in upper case, a Hangul
 * consonant as it is, and '#' for anything else or an empty name.
 */
object FastbarIndexer {
    private val INITIALS = charArrayOf(
        'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ',
        'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'
    )

    @JvmStatic
    fun getIndexChar(name: String?): Char {
        val ch = name?.trimStart()?.firstOrNull() ?: return '#'
        return when (ch) {
            in '\uAC00'..'\uD7A3' -> INITIALS[(ch - '\uAC00') / (21 * 28)]
            in 'ㄱ'..'ㅎ' -> ch
            in 'a'..'z' -> ch.uppercaseChar()
            in 'A'..'Z' -> ch
            else -> '#'
        }
    }
}
