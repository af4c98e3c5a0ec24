package unnamed

import android.content.Context
import okhttp3.OkHttpClient
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Provides the lyric server's API, on the client that signs requests with the secure key.
 */
object StatsApiProvider {
    @JvmStatic
    fun provideStatsApi(context: Context, converterFactory: MoshiConverterFactory, client: OkHttpClient): LyricService =
        ServiceHolder.retrofit(ServiceHolder.baseUrl(ServiceHolder.LYRIC_URL_PROPERTY, 18081), converterFactory, client)
            .create(LyricService::class.java)
}
