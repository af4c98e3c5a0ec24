package unnamed

import com.dorvira.alsong.domain.lyric.MaliciousWords

/**
 * The current list of malicious words and the number of masked characters a lyric may hold.
 */
interface MaliciousWordsRepository {
    suspend operator fun invoke(): MaliciousWords
}
