/*
 * Adds an Authorization header built from the app key, read from AppConfigSource by default, to
 * each request, then passes the rebuilt request down the chain.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response

internal class ApiKeyInterceptor(
    private val appKey: String = AppConfigSource.instance.getConfig().apiKey
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
            .newBuilder()
            .addHeader("Authorization", "KakaoAK $appKey")
            .build()
        return chain.proceed(request)
    }
}
