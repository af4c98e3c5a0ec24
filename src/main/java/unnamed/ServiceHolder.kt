package unnamed

import android.content.Context
import com.squareup.moshi.Moshi
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The network module: the shared Moshi, the OkHttp clients and the info server's API. The info
 * server's base URL is a setting (system property) that defaults to this machine.
 */
object ServiceHolder {
    const val INFO_URL_PROPERTY = "alsong.info.url"

    fun getService(): Moshi = Moshi.Builder().build()

    fun createOkHttpClient(loggingInterceptor: HttpLoggingInterceptor, interceptor: Interceptor): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .addInterceptor(loggingInterceptor)
            .build()

    fun createApi(context: Context, moshiConverterFactory: MoshiConverterFactory, okHttpClient: OkHttpClient): AlsongInfoApi {
        val url = System.getProperty(INFO_URL_PROPERTY, "http://127.0.0.1:18081")
        return Retrofit.Builder()
            .baseUrl(if (url.endsWith("/")) url else "$url/")
            .addConverterFactory(moshiConverterFactory)
            .client(okHttpClient)
            .build()
            .create(AlsongInfoApi::class.java)
    }
}
