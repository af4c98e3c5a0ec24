package unnamed

/**
 * The user did not finish the identity certification.
 */
class AuthException(message: String?) : Exception(message)
