/*
 * Builds the acknowledge API with Retrofit from a base URL read from a system property, using the
 * given client and converter.
 */
package unnamed

import android.content.Context
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object AcknowledgeApiModule {
    // 구매 확인 서버 주소 (설정: alsong.billing.url)
    private val baseUrl: String
        get() = System.getProperty("alsong.billing.url", "http://127.0.0.1:18087") + "/"

    @JvmStatic
    fun provideAcknowledgeApi(
        context: Context,
        moshiConverterFactory: MoshiConverterFactory,
        client: OkHttpClient,
    ): AcknowledgeApi =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(moshiConverterFactory)
            .build()
            .create(AcknowledgeApi::class.java)
}
