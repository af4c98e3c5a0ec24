package unnamed

import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The lyric server's service and the lyric log calls of the stats server. The base URLs are
 * settings (system properties) that default to this machine.
 */
class LyricComponent private constructor() {

    private val client = OkHttpClient.Builder().build()
    private val converter = MoshiConverterFactory.create(Moshi.Builder().build())

    val service: LyricService = create(System.getProperty(LYRIC_URL_PROPERTY, "http://127.0.0.1:18081"))

    val logService: RematchApi = create(System.getProperty(STATS_URL_PROPERTY, "http://127.0.0.1:18082"))

    private inline fun <reified T> create(url: String): T = Retrofit.Builder()
        .baseUrl(if (url.endsWith("/")) url else "$url/")
        .addConverterFactory(converter)
        .client(client)
        .build()
        .create(T::class.java)

    companion object {
        const val LYRIC_URL_PROPERTY = "alsong.lyric.url"
        const val STATS_URL_PROPERTY = "alsong.stats.url"

        val instance: LyricComponent by lazy { LyricComponent() }
    }
}
