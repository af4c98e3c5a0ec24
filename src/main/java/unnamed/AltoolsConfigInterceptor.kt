/*
 * An OkHttp interceptor that sets a client id header and a user agent on each request. The user
 * agent is built from the configured app name, the Android release and the package name.
 */
package unnamed

import android.content.Context
import android.os.Build
import com.dorvira.altoolslogin.AltoolsConfig
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tags every altools request with the client id and the app's user agent.
 */
class AltoolsConfigInterceptor(private val context: Context, private val altools: AltoolsConfig) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any value already set under that name rather than adding a second one.
        val request = chain.request().newBuilder()
            .header("X-Client-Id", altools.clientId)
            .header("User-Agent", "${altools.appNameForUserAgent} (Android ${Build.VERSION.RELEASE}; ${context.packageName})")
            .build()
        return chain.proceed(request)
    }
}
