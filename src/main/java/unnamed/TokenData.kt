package unnamed

/**
 * The altools tokens as stored by TokenStore and handed to the app.
 */
data class TokenData(
    val grantType: String,
    val accessToken: String,
    val refreshToken: String,
    val expiresIn: Long
)
