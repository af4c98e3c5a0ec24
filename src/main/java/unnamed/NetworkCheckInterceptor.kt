/*
 * Fails each request early with NoInternetException when the active network has neither Wi-Fi nor
 * cellular transport, and otherwise passes the request on unchanged.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import okhttp3.Interceptor
import okhttp3.Response

class NetworkCheckInterceptor(context: Context) : Interceptor {

    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun isNetworkAvailable(): Boolean {
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // A null active network or null capabilities count as offline, and so does a network with
        // only other transports, such as Ethernet.
        return capabilities?.run {
            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        } ?: false
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!isNetworkAvailable())
            throw NoInternetException()
        return chain.proceed(chain.request())
    }
}
