/*
 * Declares a suspending hook for login events, kept through code shrinking.
 */
package com.dorvira.altoolslogin

import androidx.annotation.Keep
import unnamed.ElementMarker

@Keep
interface AltoolsLoginEventLogger {
    suspend fun log(event: ElementMarker)
}
