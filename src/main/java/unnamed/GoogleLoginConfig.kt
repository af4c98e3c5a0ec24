package unnamed

/**
 * The app's Google sign-in client: its OAuth client id (asked for the server auth code) and secret
 * (the code's exchange for an access token).
 */
class GoogleLoginConfig(
    val clientId: String,
    val clientSecret: String,
)
