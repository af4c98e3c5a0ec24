/*
 * Loads the word list with a conditional fetch: the cached last-modified value is sent to the
 * remote source, a 200 response caches the new body and header, a 304 reuses the cached JSON, and
 * any other status throws. The chosen JSON is then parsed with a Moshi adapter. Both cache entries
 * are string preferences stored through the application instance.
 */
package unnamed

import android.content.Context
import com.dorvira.alsong.AlsongAndroid
import com.dorvira.alsong.domain.lyric.MaliciousWords
import com.dorvira.alsong.domain.lyric.MaliciousWordsJsonAdapter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.yield
import java.net.HttpURLConnection

internal class MaliciousWordsRepositoryImpl(
    private val maliciousWordsRemoteDataSource: MaliciousWordsRemoteDataSource,
) : MaliciousWordsRepository {
    override suspend operator fun invoke(): MaliciousWords = fetchWords()

    suspend private fun fetchWords(): MaliciousWords {
        val context = AlsongAndroid.instance
        val lastModifiedDate = getLastModifiedDate(context)
        val response = maliciousWordsRemoteDataSource.fetch(lastModifiedDate)
        val rawJson = when (response.code()) {
            HttpURLConnection.HTTP_OK -> {
                // The body is read before anything is cached, so a null body throws and leaves
                // both stored values as they were.
                val rawJson = response.body()?.string()
                    ?: throw IllegalStateException("Response body is null")
                cacheLastModifiedDate(context, response.headers()["last-modified"])
                cacheWords(context, rawJson)

                rawJson
            }

            HttpURLConnection.HTTP_NOT_MODIFIED -> {
                // If nothing has been cached yet, this yields an empty string, which still goes to
                // the parser.
                getCachedWords(context)
            }

            else -> {
                throw RuntimeException(response.body()?.toString())
            }
        }

        // yield gives other coroutines a turn, and it throws if this coroutine was cancelled,
        // before the parse runs.
        yield()

        // The non-null assertion throws if the adapter returns null for the JSON.
        return MaliciousWordsJsonAdapter(
            Moshi.Builder()
                .build(),
        ).fromJson(rawJson)!!
    }

    private fun getCachedWords(context: Context): String = Prefs.getStringPref(context, "maliciousWords")
        ?: ""

    private fun cacheWords(
        context: Context,
        rawJson: String,
    ) {
        Prefs.putStringPref(context, "maliciousWords", rawJson)
    }

    private fun cacheLastModifiedDate(
        context: Context,
        lastModifiedDate: String?,
    ) {
        Prefs.putStringPref(context, "maliciousWordsLastModifiedDate", lastModifiedDate)
    }

    private fun getLastModifiedDate(context: Context): String? = Prefs.getStringPref(context, "maliciousWordsLastModifiedDate")

    companion object
}
