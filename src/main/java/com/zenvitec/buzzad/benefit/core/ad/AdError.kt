/*
 * Wraps a failure to get ads together with an ApiException error type.
 */
package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.buzzad.benefit.core.network.ApiException

/** Why ads could not be had. */
class AdError(val errorType: ApiException.ErrorType, message: String?) : Exception(message) {
    constructor(errorType: ApiException.ErrorType) : this(errorType, errorType.name)
    /**
     * A cause that is not an ApiException is typed UNKNOWN; the cause's own message is kept.
     */
    constructor(cause: Throwable) : this((cause as? ApiException)?.errorType ?: ApiException.ErrorType.UNKNOWN, cause.message)
}
