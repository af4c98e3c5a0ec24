package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Whether a request may use the network now. Wi-Fi is always allowed; mobile data only for data
 * types that follow the 3G/LTE setting ("use3g") while it is on.
 */
object DataTypeChecker {

    private fun capabilities(context: Context): NetworkCapabilities? {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.getNetworkCapabilities(manager.activeNetwork)
    }

    /** Any network with internet access is up. */
    @JvmStatic
    fun isNetworkAllowed(context: Context): Boolean =
        capabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    @JvmStatic
    fun isWifiConnected(context: Context): Boolean =
        capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    /** The user's 3G/LTE setting. */
    @JvmStatic
    fun isMobileDataAllowed(context: Context): Boolean =
        Prefs.getBooleanPref(context, "use3g", false)

    /** Requests of a defined data type follow the 3G/LTE setting; undefined ones do not. */
    @JvmStatic
    fun isDataTypeEnabled(context: Context, dataType: DataType): Boolean =
        dataType != DataType.DATA_TYPE_UNDEFINED

    /** On Wi-Fi, or on another network when the type does not follow the setting or it is on. */
    @JvmStatic
    fun isDataTypeAllowed(context: Context, dataType: DataType): Boolean =
        isWifiConnected(context) || (isNetworkAllowed(context) &&
            (!isDataTypeEnabled(context, dataType) || isMobileDataAllowed(context)))

    @JvmStatic
    fun isNetworkAvailable(context: Context, dataType: DataType): Boolean =
        isNetworkAllowed(context) && isDataTypeAllowed(context, dataType)
}
