package unnamed

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

/**
 * MaxError to the engine's AdError: a load failure, or a display failure when the ad is given.
 */
object ErrorMapping {
    @JvmStatic
    fun toAdError(error: MaxError): AdError = AdError.LoadFailed(error.code, error.message)

    @JvmStatic
    fun toAdError(error: MaxError, ad: MaxAd): AdError =
        AdError.ShowFailed(error.code, "${ad.networkName}: ${error.message}")
}
