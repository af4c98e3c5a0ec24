/*
 * Copies the MAX SDK ad's fields into a plain data class, so reward events carry plain Kotlin
 * values rather than the SDK object.
 */
package unnamed

import com.applovin.mediation.MaxAd

data class EstAdMetaData(
    val networkName: String,
    val requestLatencyMillis: Long,
    val revenue: Double,
    val revenuePrecision: String,
    val format: String,
    val placement: String?,
    val networkPlacement: String?,
    val creativeId: String?,
    val dspName: String?,
    val dspId: String?,
    val size: EstAdSize?
) {

    data class EstAdSize(
        val width: Int,
        val height: Int
    )

    companion object {
        /**
         * The format is stored as its label string, and size stays null when the ad reports no
         * size; otherwise its width and height are copied into EstAdSize.
         */
        fun fromMaxAd(maxAd: MaxAd): EstAdMetaData = EstAdMetaData(
            networkName = maxAd.networkName,
            requestLatencyMillis = maxAd.requestLatencyMillis,
            revenue = maxAd.revenue,
            revenuePrecision = maxAd.revenuePrecision,
            format = maxAd.format.label,
            placement = maxAd.placement,
            networkPlacement = maxAd.networkPlacement,
            creativeId = maxAd.creativeId,
            dspName = maxAd.dspName,
            dspId = maxAd.dspId,
            size = maxAd.size?.let { EstAdSize(width = it.width, height = it.height) }
        )
    }
}
