package unnamed

import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Fetches the malicious-words file from the CDN (serverUrl is the CDN's base URL). With a stored
 * Last-Modified date the request is conditional, so an unchanged file answers 304.
 */
class MaliciousWordsRemoteDataSource(
    private val cdnService: CdnService,
    private val serverUrl: String,
) {
    suspend fun fetch(lastModifiedDate: String?): Response<ResponseBody> =
        cdnService.fetchMaliciousWords(serverUrl.trimEnd('/') + "/" + PATH, lastModifiedDate)

    companion object {
        const val PATH = "lyric/malicious_words.json"
    }
}
