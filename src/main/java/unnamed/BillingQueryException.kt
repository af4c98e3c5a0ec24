/*
 * A sealed family of billing query failures; each keeps a response code and a debug message, and
 * the exception message combines them as "<code> message".
 */
package unnamed

/**
 * Google Play 결제 조회 실패
 */
sealed class BillingQueryException(
    val responseCode: Int,
    val debugMessage: String,
) : Exception("<$responseCode> $debugMessage") {
    class BillingSetupException(responseCode: Int, debugMessage: String) : BillingQueryException(responseCode, debugMessage)

    class PurchaseHistoryException(responseCode: Int, debugMessage: String) : BillingQueryException(responseCode, debugMessage)

    class QueryException(responseCode: Int, debugMessage: String) : BillingQueryException(responseCode, debugMessage)

    class LaunchException(responseCode: Int, debugMessage: String) : BillingQueryException(responseCode, debugMessage)

    /**
     * Has no response code, so it passes 0 and a fixed text.
     */
    class EmptyResultException : BillingQueryException(0, "empty result")

    /**
     * The given text becomes the debug message, with code 0.
     */
    class InvalidProductException(message: String) : BillingQueryException(0, message)
}
