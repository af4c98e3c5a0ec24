/*
 * Adds an Authorization header, the stored grant type and access token joined by a space, to every
 * request before passing it down the chain.
 */
package unnamed

import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(private val tokenDataStore: TokenStore) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Blocks the OkHttp call thread until the tokens are loaded.
        val req = runBlocking {
            tokenDataStore.loadTokens().run {
                chain.request().newBuilder()
                    .header("Authorization", "$grantType $accessToken")
                    .build()
            }
        }
        return chain.proceed(req)
    }
}
