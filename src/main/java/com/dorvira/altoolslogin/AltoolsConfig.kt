/*
 * Holds login client settings; the flavor name is uppercased and must match a ProductFlavor
 * constant, or valueOf throws.
 */
package com.dorvira.altoolslogin

import androidx.annotation.Keep
import unnamed.ProductFlavor
import java.util.Locale

@Keep
class AltoolsConfig(
    val clientId: String,
    val appNameForUserAgent: String,
    productFlavor: String) {

    val productFlavor = ProductFlavor.valueOf(productFlavor.toUpperCase(Locale.ROOT))
}
