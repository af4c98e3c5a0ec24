/*
 * Masks each listed word in a lyric with asterisks and decides the result flag from the nickname
 * and the asterisk count; the word list and threshold come from the repository on every call.
 */
package unnamed

class LyricFilterUseCase(private val maliciousWordsRepository: MaliciousWordsRepository) {
    class FilterRequest(
        val nickName: String,
        val lyric: String?,
    )

    suspend operator fun invoke(request: FilterRequest): FilterResult {
        val (asteriskCount, maliciousWords) = maliciousWordsRepository()

        /**
         * associateWith keeps one entry per distinct word, each mapped to asterisks of equal
         * length, e.g. "bad" to "***".
         */
        val asteriskWords =
            maliciousWords.associateWith { word ->
                word.replaceRange(word.indices, "*".repeat(word.length))
            }

        /**
         * This nickname check is case-sensitive, while the lyric masking below ignores case.
         */
        val nicknameContainsMaliciousWords =
            asteriskWords.any { request.nickName.contains(it.key) }
        val isMaliciousNickname = !nicknameContainsMaliciousWords

        /**
         * With the word "bad", the lyric "Bad day" becomes "*** day"; a null lyric is treated as
         * empty.
         */
        val filteredLyric = asteriskWords.entries.fold(request.lyric ?: "") { acc, curr ->
            acc.replace(
                oldValue = curr.key,
                newValue = curr.value,
                ignoreCase = true,
            )
        }

        /**
         * Counts every asterisk in the result, including any that were in the lyric before
         * masking.
         */
        val filteredCount = filteredLyric.count { it == '*' }
        val shouldShowNickname =
            filteredCount <= asteriskCount && isMaliciousNickname

        return FilterResult(
            filtered = shouldShowNickname,
            filteredLyric = filteredLyric,
        )
    }

    class FilterResult(
        val filtered: Boolean,
        val filteredLyric: String,
    )
}
