/*
 * Builds the networking pieces by hand: a Moshi instance with Kotlin reflection, its Retrofit
 * converter, a logging interceptor at BASIC level, and plain or intercepted OkHttp clients. It
 * also creates the Retrofit services for three servers. Each service resolves its base URL through
 * baseUrl, reading a system property and falling back to a local address on a fixed port.
 */
package unnamed

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The app's network module: JSON, HTTP clients and the Retrofit services of its servers. Each
 * server's base URL is a system property with a default on this machine.
 */
object ServiceHolder {
    const val CDN_URL_PROPERTY = "alsong.cdn.url"
    const val INFO_URL_PROPERTY = "alsong.info.url"
    const val STATS_URL_PROPERTY = "alsong.stats.url"
    const val LYRIC_URL_PROPERTY = "alsong.lyric.url"

    /**
     * A new Moshi is built on each call; nothing is cached here.
     */
    fun getService(): Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    fun provideMoshiConverterFactory(moshi: Moshi): MoshiConverterFactory = MoshiConverterFactory.create(moshi)

    fun provideLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)

    fun provideBaseClient(loggingInterceptor: HttpLoggingInterceptor): OkHttpClient =
        OkHttpClient.Builder().addInterceptor(loggingInterceptor).build()

    /**
     * OkHttp runs application interceptors in the order they were added, so the logger sees the
     * request after interceptor has passed it on.
     */
    fun createOkHttpClient(loggingInterceptor: HttpLoggingInterceptor, interceptor: Interceptor): OkHttpClient =
        OkHttpClient.Builder().addInterceptor(interceptor).addInterceptor(loggingInterceptor).build()

    /**
     * Resolves the same property and port as provideCdnService, so both give the same URL.
     */
    fun provideServerUrl(context: Context): String = baseUrl(CDN_URL_PROPERTY, 18080)

    fun provideCdnService(context: Context, converterFactory: MoshiConverterFactory, client: OkHttpClient): CdnService =
        retrofit(baseUrl(CDN_URL_PROPERTY, 18080), converterFactory, client).create(CdnService::class.java)

    fun createApi(context: Context, converterFactory: MoshiConverterFactory, client: OkHttpClient): AlsongInfoApi =
        retrofit(baseUrl(INFO_URL_PROPERTY, 18081), converterFactory, client).create(AlsongInfoApi::class.java)

    fun provideRematchApi(context: Context, converterFactory: MoshiConverterFactory, client: OkHttpClient): RematchApi =
        retrofit(baseUrl(STATS_URL_PROPERTY, 18082), converterFactory, client).create(RematchApi::class.java)

    fun baseUrl(property: String, port: Int): String =
        System.getProperty(property, "http://127.0.0.1:$port").trimEnd('/') + "/"

    fun retrofit(baseUrl: String, converterFactory: MoshiConverterFactory, client: OkHttpClient): Retrofit =
        Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(converterFactory).client(client).build()
}
